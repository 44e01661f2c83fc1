/*
 * Checks that each launcher button starts the intended screen and that the screen opens in its
 * signed-out state. It then checks that a login made with no portal running ends in a timeout
 * toast. This class does not extend PortalTest, so nothing is listening on the portal address
 * here.
 */
package com.meldadex.demo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.meldadex.demo.activities.MainActivity;
import com.meldadex.demo.activities.MeldadexDashBoard;
import com.meldadex.demo.activities.MyAccountActivity;
import com.meldadex.demo.activities.SearchPageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Clicks the button and checks the Intent's target class. It then builds that screen from the
     * same Intent, so it starts as the launcher would start it.
     */
    private Activity open(int buttonId, Class<? extends Activity> screen) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(buttonId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void launcherOpensTheThreeScreens() {
        assertEquals(View.VISIBLE, open(R.id.dashboard, MeldadexDashBoard.class).findViewById(R.id.email_login_form).getVisibility());
        assertEquals("Sign In", ((TextView) open(R.id.myAccount, MyAccountActivity.class).findViewById(R.id.signIn_tv)).getText());
        assertEquals("Search places", ((TextView) ((ViewGroup) open(R.id.search, SearchPageActivity.class).findViewById(android.R.id.content)).getChildAt(0)).getHint());
    }

    @Test
    public void loginWithoutServerTimesOut() throws Exception {
        Activity dash = open(R.id.dashboard, MeldadexDashBoard.class);
        ((EditText) dash.findViewById(R.id.email)).setText("demo@meldadex.example");
        ((EditText) dash.findViewById(R.id.password)).setText("secret1");
        dash.findViewById(R.id.email_sign_in_button).performClick();
        // With no server listening, the request fails, and the login form must stay visible so the
        // user can try again.
        PortalTest.waitFor(() -> "Server Timed Out".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.email_login_form).getVisibility());
    }
}
