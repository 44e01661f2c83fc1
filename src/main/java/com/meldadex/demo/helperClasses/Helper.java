package com.meldadex.demo.helperClasses;

import android.app.Activity;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.meldadex.demo.R;
import com.meldadex.demo.model.User;
import com.meldadex.stubs.SignInService;

public class Helper {

    /** Colours the activity's toolbar with the app's colour, colorPrimary of its theme. */
    public static void setToolbarColor(Activity activity) {
        TypedValue colour = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorPrimary, colour, true);
        activity.findViewById(R.id.toolbar).setBackgroundColor(colour.data);
    }

    /** Signs the stored user out, or else in through the sign-in service. */
    public static void setOnSignInClickListner(Activity activity, RelativeLayout layout) {
        if (!User.getInstance(activity).loginType.equals("")) {
            User.setUser(activity, "", "", "", null, "", "", "", "", "");
        } else {
            SignInService.Account account = SignInService.signIn();
            User.setUser(activity, account.email, account.name, SignInService.PROVIDER, account.photo, account.photoUrl, "", "", "", "");
        }
    }
}
