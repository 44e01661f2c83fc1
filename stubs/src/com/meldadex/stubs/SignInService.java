/*
 * Stand-in for the outside sign-in service, which can't be had here: it holds one account and
 * answers every sign-in with it. Its photo is a placeholder bitmap of one solid colour.
 */
package com.meldadex.stubs;

import android.graphics.Bitmap;
import android.graphics.Color;

public class SignInService {
    public static final String PROVIDER = "stand-in";

    public static class Account {
        public final String name = "Demo Merchant";
        public final String email = "demo@meldadex.example";
        public final String photoUrl = "https://merchant-portal.example/photos/demo.png";
        public final Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);

        Account() {
            photo.eraseColor(Color.rgb(0x1A, 0x4E, 0x8C));
        }
    }

    public static Account signIn() {
        return new Account();
    }
}
