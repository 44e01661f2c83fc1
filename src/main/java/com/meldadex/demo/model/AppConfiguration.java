/*
 * Process-wide settings holder: the first getInstance call reads the icon theme string from
 * resources. Every later call returns that same object, and its public field can be changed in
 * place.
 */
package com.meldadex.demo.model;

import android.content.Context;

import com.meldadex.demo.R;

/**
 * The app's settings, read once from its resources.
 */
public class AppConfiguration {
    private static AppConfiguration instance;
    public String iconTheme;

    private AppConfiguration(Context context) {
        iconTheme = context.getString(R.string.icon_theme);
    }

    public static synchronized AppConfiguration getInstance(Context context) {
        if (instance == null) {
            instance = new AppConfiguration(context.getApplicationContext());
        }
        return instance;
    }
}
