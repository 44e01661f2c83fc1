/*
 * Launcher screen: each of its layout's three buttons starts one activity through an explicit
 * Intent.
 */
package com.meldadex.demo.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.meldadex.demo.R;

/**
 * The launcher: opens the app's three screens.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, because the setOpens calls look up their buttons inside
        // it.
        setContentView(R.layout.activity_main);
        setOpens(R.id.dashboard, MeldadexDashBoard.class);
        setOpens(R.id.myAccount, MyAccountActivity.class);
        setOpens(R.id.search, SearchPageActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it when it builds the Intent.
     */
    private void setOpens(int buttonId, final Class<? extends Activity> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
