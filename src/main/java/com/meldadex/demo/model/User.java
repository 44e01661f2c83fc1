/*
 * Keeps a single user profile as strings in the private "account" preferences file. setUser writes
 * every field in one commit, storing the photo as PNG bytes in Base64. getInstance builds a new
 * User from those keys and decodes the photo back into a Bitmap. A key that is missing reads as an
 * empty string.
 */
package com.meldadex.demo.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * The app's user, stored in SharedPreferences. An empty loginType means signed out.
 */
public class User {
    public String email = "", name = "", loginType = "", imageUrl = "", address = "", phoneNumber = "", city = "", country = "";
    public Bitmap bitmap;

    /** Reads the stored user afresh on every call. */
    public static User getInstance(Context context) {
        SharedPreferences pref = context.getSharedPreferences("account", Context.MODE_PRIVATE);
        User user = new User();
        user.email = pref.getString("email", "");
        user.name = pref.getString("name", "");
        user.loginType = pref.getString("loginType", "");
        user.imageUrl = pref.getString("imageUrl", "");
        user.address = pref.getString("address", "");
        user.phoneNumber = pref.getString("phoneNumber", "");
        user.city = pref.getString("city", "");
        user.country = pref.getString("country", "");
        // A missing or empty photo string decodes to zero bytes, which leaves bitmap null.
        byte[] png = Base64.decode(pref.getString("bitmap", ""), Base64.DEFAULT);
        if (png.length > 0) {
            user.bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        }
        return user;
    }

    public static void setUser(Context context, String email, String name, String loginType, Bitmap bitmap, String imageUrl,
                               String address, String phoneNumber, String city, String country) {
        String png = "";
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The quality argument is ignored for PNG, which is lossless, so the whole image is
            // kept.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            png = Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        }
        // commit writes synchronously, so a getInstance call right afterwards sees the new values.
        // A null bitmap stores an empty string, which clears the saved photo.
        context.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("email", email)
                .putString("name", name)
                .putString("loginType", loginType)
                .putString("bitmap", png)
                .putString("imageUrl", imageUrl)
                .putString("address", address)
                .putString("phoneNumber", phoneNumber)
                .putString("city", city)
                .putString("country", country)
                .commit();
    }
}
