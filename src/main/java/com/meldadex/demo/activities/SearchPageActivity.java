/*
 * Displays the search drawer layout on a plain Activity, with no logic beyond inflating it.
 */
package com.meldadex.demo.activities;

import android.app.Activity;
import android.os.Bundle;

import com.meldadex.demo.R;

public class SearchPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_drawer);
    }
}
