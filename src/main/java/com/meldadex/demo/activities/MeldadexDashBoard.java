/*
 * Shows either a login form or a two-card dashboard on one screen by swapping the visibility of
 * two layouts. onCreate deletes any "password" entry from the "user" preferences and builds the
 * login form. If the static in-memory password is non-empty, it then sends the login request again
 * straight away. attemptLogin validates the fields, saves the email in preferences and the
 * password in the static field, then calls loadDashboard to post both. A JSON reply whose "status"
 * is true switches to the dashboard through createDashboard; any other reply shows the server's
 * error text. Each request is sent under a tag, and that tag's pending requests are cancelled
 * first.
 */
package com.meldadex.demo.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.meldadex.demo.R;
import com.meldadex.demo.helperClasses.Helper;
import com.meldadex.demo.helperClasses.NetworkHelper.MyRequestQueue;
import com.meldadex.demo.helperClasses.NetworkHelper.VolleyData;
import com.meldadex.demo.model.AppConfiguration;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import org.json.JSONObject;

public class MeldadexDashBoard extends AppCompatActivity {
    Toolbar toolbar;
    private EditText mEmailView;
    private EditText mPasswordView;
    private View mEmailSignInButton;
    LinearLayout loginForm;
    LinearLayout dashContent;
    private ProgressBar mProgressView;
    /**
     * Holds the private "user" preferences, assigned in onCreate before anything reads "userEmail"
     * from it.
     */
    SharedPreferences pref;
    // Kept in memory only, never in the preferences, for the automatic login while the app runs.
    private static String loginPassword = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(AppConfiguration.getInstance(this).iconTheme.equalsIgnoreCase("light"))
            setTheme(R.style.AppTheme);
        else
            setTheme(R.style.AppThemeLight);

        setContentView(R.layout.activity_meldadex_dashboard);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        Helper.setToolbarColor(this);
        getSupportActionBar().setTitle("Dash Board");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        // commit writes synchronously, so the stored password entry is gone before the login form
        // is built or a login is retried.
        SharedPreferences.Editor prefState = pref.edit();
        prefState.remove("password");
        prefState.commit();
        // The form must be built before loadDashboard, because the response callbacks hide
        // mProgressView, which is only looked up here.
        createLoginForm();
        // The static field outlives this activity instance while the process lives, so a later
        // onCreate logs in again without retyping. An empty string means no login has happened
        // yet.
        if(!loginPassword.equalsIgnoreCase(""))
            loadDashboard();

    }
    /**
     * Called only from a successful login response. Both cards come from layouts with the same
     * child ids, so each lookup goes through its parent container rather than the activity.
     */
    public void createDashboard()
    {
        loginForm = (LinearLayout) findViewById(R.id.email_login_form);
        loginForm.setVisibility(View.GONE);
        dashContent = (LinearLayout) findViewById(R.id.dashContent);
        dashContent.setVisibility(View.VISIBLE);
        LinearLayout manageContents = (LinearLayout) findViewById(R.id.manageContacts);
        LinearLayout manageWebsite = (LinearLayout) findViewById(R.id.manageWebsite);
        CardView cardViewContent = (CardView) manageContents.findViewById(R.id.card);
        CardView cardViewWebsite = (CardView) manageWebsite.findViewById(R.id.card);
        TextView title = (TextView) manageContents.findViewById(R.id.title);
        TextView title2 = (TextView) manageWebsite.findViewById(R.id.title);
        title.setText("Manage Contents");
        title2.setText("Manage Website");
        ImageView titleImage = (ImageView) manageContents.findViewById(R.id.titleImage);
        // Picasso loads the image named by the string resource asynchronously, so the card can
        // appear before its icon does.
        Picasso.with(this).load(getString(R.string.manage_contents)).into(titleImage);
        ImageView titleImage2 = (ImageView) manageWebsite.findViewById(R.id.titleImage);
        Picasso.with(this).load(getString(R.string.manage_website)).into(titleImage2);
        cardViewContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = "https://merchant-portal.example/merchant/api/showApp.php";
                HashMap<String, String> params = new HashMap<>();
                params.put("email",pref.getString("userEmail",""));
                // Cancels any request still queued under the same "manageContents" tag used in the
                // call below, so repeated taps leave only the latest one.
                MyRequestQueue.Instance(getApplicationContext()).cancelPendingRequests("manageContents");
                VolleyData getVolleyData = new VolleyData(getApplicationContext()) {
                    @Override
                    protected void VPreExecute() {

                    }

                    @Override
                    protected void VResponse(JSONObject response, String tag) {
                        // The reply is only logged; the screen does not change on this card's
                        // response or error.
                        Log.e("merchantapp", " Response===>" + response.toString());
                    }

                    @Override
                    protected void VError(VolleyError error, String tag) {
                        Log.e("merchantapp", "Error Occured ===>" + error.toString() + "=======>" + tag);
                    }
                };

                getVolleyData.getPOSTJsonObject(url, "manageContents", params);
                // The toast appears at once on tap, before any response arrives.
                Toast.makeText(getApplicationContext(), "manage contents", Toast.LENGTH_LONG).show();
            }
        });
        cardViewWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This card only shows a toast and sends no request.
                Toast.makeText(getApplicationContext(), "manage Webite", Toast.LENGTH_LONG).show();
            }
        });
    }
    public void createLoginForm()
    {
        loginForm = (LinearLayout) findViewById(R.id.email_login_form);
        loginForm.setVisibility(View.VISIBLE);
        dashContent = (LinearLayout) findViewById(R.id.dashContent);
        dashContent.setVisibility(View.GONE);
        mEmailView = (EditText) findViewById(R.id.email);

        mPasswordView = (EditText) findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // Fires on the IME action whose id is R.id.login or on IME_NULL (a hardware
                // Enter). Returning true consumes the event; any other action is left to the
                // default handling.
                if (id == R.id.login || id == EditorInfo.IME_NULL) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        mEmailSignInButton = findViewById(R.id.email_sign_in_button);
        mProgressView = (ProgressBar) findViewById(R.id.login_progress);
        mEmailSignInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("merchantapp", "attempting login");
                attemptLogin();
            }
        });
    }
    /**
     * Clears earlier error messages first so only the current problems show.
     */
    private void attemptLogin() {
        mEmailView.setError(null);
        mPasswordView.setError(null);

        String email = mEmailView.getText().toString();
        String password = mPasswordView.getText().toString();

        boolean cancel = false;
        View focusView = null;

        // The password is checked before the email, so when both fail focusView ends on the email
        // field. For example, empty email and empty password leave errors on both fields with
        // focus on the email.
        if (!isPasswordValid(password)) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            cancel = true;
        }
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            cancel = true;
        } else if (!isEmailValid(email)) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            cancel = true;
        }

        // On any failed check no request is sent. On success the email is committed before
        // loadDashboard, which reads it back from pref, and the password is kept only in the
        // static field.
        if (cancel) {
            focusView.requestFocus();
        } else {
            showProgress(true);
            SharedPreferences.Editor prefstate = pref.edit();
            loginPassword = mPasswordView.getText().toString();
            prefstate.putString("userEmail",mEmailView.getText().toString());
            prefstate.commit();
            loadDashboard();

        }
    }
    /**
     * Acts only from HONEYCOMB_MR2 up; on older versions the progress bar keeps its current
     * visibility. Visibility changes immediately and alpha is animated over the platform's short
     * animation time. Hiding elsewhere sets visibility directly rather than calling this.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    private void showProgress(final boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
            mProgressView.setVisibility(show ? View.VISIBLE : View.GONE);
            mProgressView.animate().setDuration(shortAnimTime).alpha(
                    show ? 1 : 0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                }
            });
        }
    }
    private boolean isEmailValid(String email) {
        // Only checks for an "@": "a@" passes, "abc" fails.
        return email.contains("@");
    }

    private boolean isPasswordValid(String password) {
        // Any non-empty string passes, including "  ".
        return password.length() > 0;
    }
    /**
     * Reached from onCreate and attemptLogin. It sends the stored email and the static password
     * under the "dashLogin" tag, first cancelling any pending request under that tag.
     */
    private void loadDashboard()
    {
        String Dashurl = "https://www.merchant-portal.example/merchant/api/loginWithAPI.php";
        HashMap<String,String> DashParams = new HashMap<>();
        DashParams.put("email",pref.getString("userEmail",""));
        DashParams.put("password",loginPassword);
        MyRequestQueue.Instance(this).cancelPendingRequests("dashLogin");
        VolleyData DashgetVolleyData = new VolleyData(this) {
            @Override
            protected void VPreExecute() {

            }

            @Override
            protected void VResponse(JSONObject response, String tag) {


                try {
                    Log.e("merchantapp", " Response is " + response);
                    // getBoolean throws if "status" is missing or not a boolean, and getString
                    // below throws if "error" is missing. Both cases fall into the catch, which
                    // shows "Internal Server Error".
                    Boolean status = response.getBoolean("status");
                    //json status is true for login success
                    if (status) {
                        Toast.makeText(getApplicationContext(), "Login Success",  Toast.LENGTH_LONG).show();
                        createDashboard();
                    }
                    else
                    {

                        String error = response.getString("error");
                        Toast.makeText(getApplicationContext(), error, Toast.LENGTH_LONG).show();
                    }
                    // Runs after either branch, so the progress bar is hidden whether login
                    // succeeded or the server reported an error.
                    mProgressView.setVisibility(View.GONE);
                }
                catch (Exception ex)
                {
                    Log.e("merchantapp",ex.toString());
                    Log.e("merchantapp",ex.getMessage());
                    mProgressView.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "Internal Server Error",  Toast.LENGTH_LONG).show();
                }
            }
            @Override
            protected void VError(VolleyError error, String tag) {
                // Every Volley failure, not only a timeout, hides the progress bar and shows the
                // same "Server Timed Out" message; the tag is logged to tell requests apart.
                mProgressView.setVisibility(View.GONE);
                Log.e("merchantapp", error.toString()+"::::"+tag);
                Toast.makeText(getApplicationContext(), "Server Timed Out", Toast.LENGTH_LONG).show();
            }
        };
        DashgetVolleyData.getPOSTJsonObject(Dashurl,"dashLogin",DashParams);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Returns true with no items added, so no menu entries are shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean success;
        // The up button starts MainActivity with a new Intent instead of finishing this activity.
        // Any other item is passed to the superclass.
        if(item.getItemId() == android.R.id.home)
        {
            Intent intent = new Intent(MeldadexDashBoard.this,MainActivity.class);
            startActivity(intent);
            success = true;
        }
        else
        {
            success = super.onOptionsItemSelected(item );
        }

        return success;
    }
}
