#!/usr/bin/env bash
# Run by Maven before compiling: puts the AARs' classes on the class paths, makes R and the
# resource package with aapt, and the key store that the stand-in server serves and the tests trust.
set -e
cd "$(dirname "$0")/target"
res=()
mkdir -p aar/x
for aar in aar/main/*.aar aar/test/*.aar; do
  dir=aar/x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  out=classes
  case $aar in aar/test/*) out=test-classes ;; *) [ -d "$dir/res" ] && res+=(-S "$dir/res") ;; esac
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $out; done
done
rm -rf r && mkdir -p r test-classes/com/android/tools
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
  --custom-package com.meldadex.demo \
  --extra-packages android.support.v7.appcompat:android.support.compat:android.support.v7.cardview:android.support.v7.recyclerview:android.support.coordinatorlayout:de.hdodenhof.circleimageview \
  -J r -F resources.ap_
find r -name Manifest.java -delete
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.meldadex.demo\n' \
  "$(cd .. && pwd)/src/main/AndroidManifest.xml" "$PWD/resources.ap_" > test-classes/com/android/tools/test_config.properties
[ -f portal.jks ] || keytool -genkeypair -keystore portal.jks -storepass changeit -alias portal -keyalg RSA \
  -dname CN=merchant-portal.example -validity 3650 \
  -ext SAN=dns:www.merchant-portal.example,dns:merchant-portal.example,dns:api.example 2>/dev/null
