/*
 * Robolectric tests of the dashboard's email login, run against the portal process that PortalTest
 * starts. They cover field checks that stop a request from being sent, the server's reject and
 * accept answers shown as toasts, and a stored login that reopens straight to the cards. Replies
 * arrive on Volley threads, so every check after a request goes through waitFor. waitFor advances
 * the main looper until the screen shows the reply.
 */
package com.meldadex.demo;

import static com.meldadex.demo.PortalTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meldadex.demo.activities.MainActivity;
import com.meldadex.demo.activities.MeldadexDashBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends PortalTest {

    /**
     * Fills both fields and clicks sign-in. Any request it sends runs off the main thread, so
     * callers must wait for the result.
     */
    private static void login(MeldadexDashBoard dash, String email, String password) {
        ((EditText) dash.findViewById(R.id.email)).setText(email);
        ((EditText) dash.findViewById(R.id.password)).setText(password);
        dash.findViewById(R.id.email_sign_in_button).performClick();
    }

    /**
     * True only once the dashboard content is visible and both cards have their icon and title
     * set.
     */
    private static boolean cardsShown(MeldadexDashBoard dash) {
        View contents = dash.findViewById(R.id.manageContacts), website = dash.findViewById(R.id.manageWebsite);
        return dash.findViewById(R.id.dashContent).getVisibility() == View.VISIBLE
                && ((ImageView) contents.findViewById(R.id.titleImage)).getDrawable() != null
                && ((ImageView) website.findViewById(R.id.titleImage)).getDrawable() != null
                && "Manage Contents".equals(((TextView) contents.findViewById(R.id.title)).getText().toString())
                && "Manage Website".equals(((TextView) website.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void loginChecksTheEmailBeforeSending() {
        MeldadexDashBoard dash = Robolectric.setupActivity(MeldadexDashBoard.class);
        EditText email = dash.findViewById(R.id.email);
        login(dash, "", "secret1");
        assertEquals(dash.getString(R.string.error_field_required), email.getError().toString());
        // The absence of a "userEmail" key shows that the rejected input never led to a stored
        // login.
        assertFalse(dash.getSharedPreferences("user", Context.MODE_PRIVATE).contains("userEmail"));
        // A value with no @ passes the required-field check but fails the format check.
        login(dash, "demo.meldadex.example", "secret1");
        assertEquals(dash.getString(R.string.error_invalid_email), email.getError().toString());
        assertFalse(dash.getSharedPreferences("user", Context.MODE_PRIVATE).contains("userEmail"));
    }

    @Test
    public void loginShowsTheServersAnswer() throws Exception {
        MeldadexDashBoard dash = Robolectric.setupActivity(MeldadexDashBoard.class);
        login(dash, "demo@meldadex.example", "wrong");
        waitFor(() -> "Wrong email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, dash.findViewById(R.id.email_login_form).getVisibility());
        login(dash, "demo@meldadex.example", "secret1");
        waitFor(() -> cardsShown(dash));
        assertEquals("Login Success", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, dash.findViewById(R.id.email_login_form).getVisibility());
        // After a successful login, the password must not be kept in preferences.
        assertFalse(dash.getSharedPreferences("user", Context.MODE_PRIVATE).contains("password"));
    }

    @Test
    public void storedLoginOpensTheDashboardAndItsCards() throws Exception {
        MeldadexDashBoard first = Robolectric.setupActivity(MeldadexDashBoard.class);
        login(first, "demo@meldadex.example", "secret1");
        waitFor(() -> cardsShown(first));
        // A second dashboard, opened while the first one's login is stored, must show the cards
        // without any typing.
        MeldadexDashBoard dash = Robolectric.setupActivity(MeldadexDashBoard.class);
        waitFor(() -> cardsShown(dash));

        dash.findViewById(R.id.manageContacts).findViewById(R.id.card).performClick();
        assertEquals("manage contents", ShadowToast.getTextOfLatestToast());
        // The contacts card is expected to log, under the merchantapp tag, a reply that carries
        // the merchant's package name.
        waitFor(() -> ShadowLog.getLogsForTag("merchantapp").stream()
                .anyMatch(log -> log.msg.contains("\"packageName\":\"com.meldadex.dehradun\"")));
        dash.findViewById(R.id.manageWebsite).findViewById(R.id.card).performClick();
        assertEquals("manage Webite", ShadowToast.getTextOfLatestToast());

        // Nothing has been started before the home item is selected, so the started activity
        // checked below can only come from that item.
        assertNull(shadowOf(dash).getNextStartedActivity());
        assertTrue(dash.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertEquals(MainActivity.class.getName(), shadowOf(dash).getNextStartedActivity().getComponent().getClassName());
    }
}
