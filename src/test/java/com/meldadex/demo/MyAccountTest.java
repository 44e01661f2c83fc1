/*
 * Tests the account screen against the stored User and the portal process. It covers the fields
 * shown for signed-in and signed-out users, editing a row with cancel and update, the sign-in
 * toggle, and header colours that follow the configured icon theme. Each check that follows a
 * change to the stored user opens a new activity to see that change.
 */
package com.meldadex.demo;

import static com.meldadex.demo.PortalTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.meldadex.demo.activities.MainActivity;
import com.meldadex.demo.activities.MyAccountActivity;
import com.meldadex.demo.helperClasses.NetworkHelper.VolleyData;
import com.meldadex.demo.model.AppConfiguration;
import com.meldadex.demo.model.User;

import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class MyAccountTest extends PortalTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Stores a full user with an 8x8 photo, using a throwaway launcher activity's context, then
     * opens the account screen so it reads that user.
     */
    private static MyAccountActivity openWithUser() {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        User.setUser(Robolectric.setupActivity(MainActivity.class), "ann@example.com", "Ann", "stand-in", photo,
                "https://example.com/ann.png", "1 Main St", "555-0100", "Dehradun", "India");
        return Robolectric.setupActivity(MyAccountActivity.class);
    }

    @Test
    public void showsTheStoredUserOrSignedOut() {
        MyAccountActivity account = openWithUser();
        assertEquals("My Email Address", text(account.findViewById(R.id.email), R.id.title));
        assertEquals("ann@example.com", text(account.findViewById(R.id.email), R.id.description));
        assertEquals("My Phone Number", text(account.findViewById(R.id.phone), R.id.title));
        assertEquals("555-0100", text(account.findViewById(R.id.phone), R.id.description));
        assertEquals("Dehradun", text(account.findViewById(R.id.city), R.id.description));
        assertEquals("India", text(account.findViewById(R.id.country), R.id.description));
        assertEquals("1 Main St", text(account.findViewById(R.id.address), R.id.description));
        assertEquals("Ann", text(account.findViewById(R.id.layTop), R.id.userName));
        assertEquals("Sign Out", text(account.findViewById(R.id.layTop), R.id.signIn_tv));
        assertNotNull(((ImageView) account.findViewById(R.id.profile_image)).getDrawable());

        // Clearing every field and passing no photo is the signed-out state. A fresh activity is
        // needed to see it.
        User.setUser(account, "", "", "", null, "", "", "", "", "");
        account = Robolectric.setupActivity(MyAccountActivity.class);
        assertEquals("Your Name", text(account.findViewById(R.id.layTop), R.id.userName));
        assertEquals("Sign In", text(account.findViewById(R.id.layTop), R.id.signIn_tv));
        // When signed out, the detail rows are hidden as a whole.
        assertEquals(View.GONE, account.findViewById(R.id.titledesclayout).getVisibility());
    }

    @Test
    public void editedRowIsKeptAndSentToTheServer() throws Exception {
        View phone = openWithUser().findViewById(R.id.phone);
        EditText editText = phone.findViewById(R.id.editText);
        // Tapping the edit frame shows the editor, filled with the current value.
        phone.findViewById(R.id.editFrame).performClick();
        assertEquals(View.VISIBLE, editText.getVisibility());
        assertEquals("555-0100", editText.getText().toString());
        editText.setText("555-0199");
        // Cancel must discard the typed value and leave the shown text unchanged.
        phone.findViewById(R.id.cancel).performClick();
        assertEquals("555-0100", text(phone, R.id.description));

        phone.findViewById(R.id.editFrame).performClick();
        editText.setText("555-0199");
        phone.findViewById(R.id.update).performClick();
        assertEquals("555-0199", text(phone, R.id.description));
        // Both a restarted screen and a fresh User read show the edit. This proves update saved
        // the value to preferences rather than only changing the view.
        MyAccountActivity restarted = Robolectric.setupActivity(MyAccountActivity.class);
        assertEquals("555-0199", text(restarted.findViewById(R.id.phone), R.id.description));
        assertEquals("555-0199", User.getInstance(restarted).phoneNumber);

        // Update posts on its own; ask showApp until the server holds the edit.
        HashMap<String, String> merchant = new HashMap<>();
        merchant.put("email", "demo@meldadex.example");
        JSONObject[] shown = new JSONObject[1];
        // Polls up to 20 times. Each pass clears the last reply, posts showApp as the demo
        // merchant and waits for a reply. The loop stops as soon as a reply lists the phone number
        // 555-0199.
        for (int i = 0; i < 20 && (shown[0] == null || !shown[0].toString().contains("\"phoneNumber\":\"555-0199\"")); i++) {
            // Cleared so that waitFor waits for this pass's reply and not the one before.
            shown[0] = null;
            new VolleyData(restarted) {
                protected void VPreExecute() {
                }

                protected void VResponse(JSONObject response, String tag) {
                    shown[0] = response;
                }

                // Errors are ignored, so shown[0] stays null and that pass's waitFor fails the
                // test.
                protected void VError(VolleyError error, String tag) {
                }
            }.getPOSTJsonObject("https://merchant-portal.example/merchant/api/showApp.php", "test", merchant);
            waitFor(() -> shown[0] != null);
        }
        assertTrue(shown[0].toString().contains("\"phoneNumber\":\"555-0199\""));
    }

    @Test
    public void signInThenSignOut() {
        MyAccountActivity account = Robolectric.setupActivity(MyAccountActivity.class);
        // The label toggles: with nothing stored, a click signs in, and afterwards the same label
        // signs out.
        account.findViewById(R.id.signIn_tv).performClick();
        assertEquals("Sign Out", text(account.findViewById(R.id.layTop), R.id.signIn_tv));
        assertEquals("Demo Merchant", text(account.findViewById(R.id.layTop), R.id.userName));
        assertEquals("demo@meldadex.example", User.getInstance(account).email);
        assertNotNull(((ImageView) account.findViewById(R.id.profile_image)).getDrawable());
        assertEquals(View.VISIBLE, account.findViewById(R.id.titledesclayout).getVisibility());

        account.findViewById(R.id.signIn_tv).performClick();
        assertEquals("Sign In", text(account.findViewById(R.id.layTop), R.id.signIn_tv));
        assertEquals("Your Name", text(account.findViewById(R.id.layTop), R.id.userName));
        assertEquals("", User.getInstance(account).loginType);
        // Signing out also clears the stored photo, so a fresh read has no bitmap.
        assertNull(User.getInstance(account).bitmap);
    }

    /**
     * Opens a new account screen and checks that the name and sign-in label share one colour while
     * the toolbar and header background share another. It then checks that the home item finishes
     * the screen.
     */
    private static void assertTheme(int headerText, int colour) {
        Activity account = Robolectric.setupActivity(MyAccountActivity.class);
        assertEquals(account.getColor(headerText), ((TextView) account.findViewById(R.id.userName)).getCurrentTextColor());
        assertEquals(account.getColor(headerText), ((TextView) account.findViewById(R.id.signIn_tv)).getCurrentTextColor());
        assertEquals(account.getColor(colour), ((ColorDrawable) account.findViewById(R.id.toolbar).getBackground()).getColor());
        assertEquals(account.getColor(colour), ((ColorDrawable) account.findViewById(R.id.layTop).getBackground()).getColor());
        account.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(account.isFinishing());
    }

    @Test
    public void themeFollowsTheIconTheme() {
        // The configuration is a shared singleton, so changing its field here changes it for every
        // screen opened later in this test.
        AppConfiguration configuration = AppConfiguration.getInstance(Robolectric.setupActivity(MainActivity.class));
        assertTheme(R.color.white, R.color.app_colour);
        configuration.iconTheme = "dark";
        try {
            assertTheme(R.color.black, R.color.app_colour_light);
        } finally {
            // Restored in a finally block so a failed assertion cannot leave the dark theme set
            // for later screens.
            configuration.iconTheme = "light";
        }
    }
}
