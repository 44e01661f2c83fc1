/*
 * Shows the current user's profile and lets each of five fields be edited in place. onCreate picks
 * a theme, sets up the toolbar and five rows that share one layout, and then setUserData fills the
 * rows, name, photo and sign-in label from User.getInstance. Each row switches between a read-only
 * description and an EditText. Pressing update copies the edit into the description and calls
 * updateData, which reads all five descriptions back, saves them through User.setUser and posts
 * them to the server. setUserData runs again on resume, after a sign-in click and after each
 * update, so the screen follows the stored user.
 */
package com.meldadex.demo.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldadex.demo.R;
import com.meldadex.demo.helperClasses.Helper;
import com.meldadex.demo.helperClasses.NetworkHelper.MyRequestQueue;
import com.meldadex.demo.helperClasses.NetworkHelper.VolleyData;
import com.meldadex.demo.model.AppConfiguration;
import com.meldadex.demo.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;

import org.json.JSONObject;

public class MyAccountActivity extends AppCompatActivity {
    /**
     * The five rows share one layout, so each container is kept here and its children (title,
     * description, editText, editFrame, cancel, update) are found inside it by id.
     */
    LinearLayout emailLay, phoneLay, cityLay, countryLay, addressLay;
    TextView signIn;
    TextView userName;
    CircleImageView circleImageView;
    RelativeLayout topLay;
    Toolbar toolbar;
    LinearLayout titledesclayout;
    /**
     * Reassigned by setUserData. updateData reads loginType, bitmap and imageUrl from it, so those
     * values pass through a save unchanged.
     */
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // An iconTheme of "light" selects AppTheme and any other value selects AppThemeLight.
        // setTheme has to run before setContentView for the inflated layout to use the theme.
        if (AppConfiguration.getInstance(this).iconTheme.equalsIgnoreCase("light")) {
            setTheme(R.style.AppTheme);
        } else {
            setTheme(R.style.AppThemeLight);
        }
        setContentView(R.layout.account_activity);
        // Any exception during view setup is printed and swallowed, so the screen still opens.
        // setListeners runs outside this block.
        try {
            toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            Helper.setToolbarColor(this);
            getSupportActionBar().setTitle("My Account");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            user = User.getInstance(this);
            emailLay = (LinearLayout) findViewById(R.id.email);
            phoneLay = (LinearLayout) findViewById(R.id.phone);
            cityLay = (LinearLayout) findViewById(R.id.city);
            countryLay = (LinearLayout) findViewById(R.id.country);
            addressLay = (LinearLayout) findViewById(R.id.address);

            setTitle(emailLay, "My Email Address");
            setTitle(phoneLay, "My Phone Number");
            setTitle(cityLay, "My City");
            setTitle(countryLay, "My Country");
            setTitle(addressLay, "My Address");

            signIn = (TextView) findViewById(R.id.signIn_tv);
            userName = (TextView) findViewById(R.id.userName);
            topLay = (RelativeLayout) findViewById(R.id.layTop);
            // Runs after Helper.setToolbarColor has styled the toolbar, so the header block copies
            // the toolbar's current background.
            topLay.setBackgroundDrawable(toolbar.getBackground());
            titledesclayout = (LinearLayout) findViewById(R.id.titledesclayout);

            // Uses the same iconTheme test as the theme choice above: text is white for "light"
            // and black otherwise.
            if (AppConfiguration.getInstance(this).iconTheme.equalsIgnoreCase("light")) {
                signIn.setTextColor(getResources().getColor(R.color.white));
                userName.setTextColor(getResources().getColor(R.color.white));
            } else {
                signIn.setTextColor(getResources().getColor(R.color.black));
                userName.setTextColor(getResources().getColor(R.color.black));
            }
            setUserData();
            setLayListeners(emailLay);
            setLayListeners(phoneLay);
            setLayListeners(cityLay);
            setLayListeners(countryLay);
            setLayListeners(addressLay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setListeners();
    }

    /**
     * An empty loginType counts as signed out, which shows the placeholder name and "Sign In" and
     * hides the title/description block. Otherwise it shows the stored name, "Sign Out" and the
     * block. The stored bitmap is applied only when imageUrl is non-empty, so a user with no photo
     * keeps whatever image the view already shows.
     */
    public void setUserData() {
        // Fetched again instead of reusing the field, so values stored since the last call, such
        // as those from updateData, appear.
        user = User.getInstance(this);

        setDescription(emailLay, user.email);
        setDescription(phoneLay, user.phoneNumber);
        setDescription(cityLay, user.city);
        setDescription(countryLay, user.country);
        setDescription(addressLay, user.address);

        circleImageView = (CircleImageView) findViewById(R.id.profile_image);
        if (!user.loginType.equalsIgnoreCase("")) {
            userName.setText(user.name);
            signIn.setText("Sign Out");
            titledesclayout.setVisibility(View.VISIBLE);
            if (!user.imageUrl.equalsIgnoreCase("")) {
                circleImageView.setImageBitmap(user.bitmap);
            }

        } else {
            userName.setText("Your Name");
            signIn.setText("Sign In");
            titledesclayout.setVisibility(View.GONE);
        }

    }

    /**
     * Gives one row a two-state toggle. Tapping editFrame hides the description and shows the
     * EditText, filled with the description's text, together with cancel and update. Cancel
     * returns to read mode and drops what was typed, because the description is never touched.
     * Update writes the typed text into the description before it calls updateData, which reads
     * descriptions; reversing those two steps would save the old value.
     */
    public void setLayListeners(final LinearLayout lay) {

        final TextView edit = (TextView) lay.findViewById(R.id.edit);
        final TextView description = (TextView) lay.findViewById(R.id.description);
        final EditText editText = (EditText) lay.findViewById(R.id.editText);
        final TextView cancel = (TextView) lay.findViewById(R.id.cancel);
        final TextView update = (TextView) lay.findViewById(R.id.update);
        final LinearLayout editFrame = (LinearLayout) lay.findViewById(R.id.editFrame);

        editFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editFrame.setVisibility(View.GONE);
                description.setVisibility(View.GONE);
                editText.setVisibility(View.VISIBLE);
                editText.setText(description.getText());
                editText.requestFocus();
                cancel.setVisibility(View.VISIBLE);
                update.setVisibility(View.VISIBLE);

            }
        });

        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editFrame.setVisibility(View.VISIBLE);
                description.setText(editText.getText());
                editText.setVisibility(View.GONE);
                description.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
                updateData();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editFrame.setVisibility(View.VISIBLE);
                editText.setVisibility(View.GONE);
                description.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.GONE);
                update.setVisibility(View.GONE);

            }
        });

    }

    public void setListeners() {
        signIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignInClick();
            }
        });
    }

    /**
     * Passes this activity and topLay to Helper.setOnSignInClickListner, then redraws from the
     * stored user. Any failure is printed and ignored.
     */
    public void onSignInClick() {
        try {
            Helper.setOnSignInClickListner(this, topLay);
            setUserData();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        setUserData();
    }

    /**
     * The name comes from the header TextView, which has no edit row, so it is sent as displayed.
     * For a signed-out user that is the placeholder "Your Name". City and country go only to the
     * local save. The POST carries email, name, address, phone, package name and photo link.
     */
    public void updateData() {

        String name = userName.getText().toString();
        String email = getDescription(emailLay);
        String address = getDescription(addressLay);
        String phoneNumber = getDescription(phoneLay);
        String city = getDescription(cityLay);
        String country = getDescription(countryLay);


        // Saving locally comes before any network work, so the local values do not depend on the
        // request succeeding.
        User.setUser(this, email, name, user.loginType, user.bitmap, user.imageUrl, address, phoneNumber, city, country);

        String url = "https://api.example/merchant/api/submitUserTable.php";
        Log.e("shopapp", url);
        System.out.println("shopapp " + url);


        HashMap<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("name", name);
        params.put("address", address);
        params.put("phoneNumber", phoneNumber);
        params.put("packageName", getPackageName());
        params.put("photoLink", user.imageUrl);
        // Clears requests under the "account" tag before a new request is queued under that same
        // tag.
        MyRequestQueue.Instance(this).cancelPendingRequests("account");
        new VolleyData(this) {
            @Override
            protected void VPreExecute() {

            }

            @Override
            protected void VResponse(JSONObject response, String tag) {
                // The local save above has already happened, so the screen keeps the edited values
                // either way.
                setUserData();
            }

            @Override
            protected void VError(VolleyError error, String tag) {
                // The only reaction to a failure is this toast. Values that were already saved and
                // the edited rows are left as they are.
                Toast.makeText(getApplicationContext(), "Server Timed Out", Toast.LENGTH_LONG).show();
            }
        }.getPOSTJsonObject(url, "account", params);
        // Runs at once rather than waiting for the response, so the rows show the saved values
        // immediately.
        setUserData();

    }

    public void setDescription(LinearLayout lay, String desc) {
        TextView description = (TextView) lay.findViewById(R.id.description);
        description.setText(desc);
    }

    public void setTitle(LinearLayout lay, String desc) {
        TextView title = (TextView) lay.findViewById(R.id.title);
        title.setText(desc);
    }

    public void setEditText(LinearLayout lay, String desc) {
        EditText editText = (EditText) lay.findViewById(R.id.editText);
        editText.setText(desc);
    }

    /**
     * updateData reads through this, so each saved value comes from the description, not from the
     * EditText.
     */
    public String getDescription(LinearLayout lay) {
        TextView description = (TextView) lay.findViewById(R.id.description);
        return description.getText().toString();
    }

    public String getEditText(LinearLayout lay) {
        EditText editText = (EditText) lay.findViewById(R.id.editText);
        return editText.getText().toString();
    }

    /**
     * Restarts the screen with the intent that opened it: finish closes this instance and
     * startActivity opens a fresh one.
     */
    public void refresh() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);

    }

    /**
     * Every menu item, including the up arrow enabled in onCreate, is handled as a back press.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
