/*
 * Builds one Volley queue the first time it is asked and keeps it in a static field for all later
 * callers. Requests are tagged as they are added, so a later cancel with the same tag drops every
 * pending request carrying it.
 */
package com.meldadex.demo.helperClasses.NetworkHelper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class MyRequestQueue {
    private static MyRequestQueue instance;
    private final RequestQueue requestQueue;

    private MyRequestQueue(Context context) {
        // Only the application context is kept, so the long-lived queue does not hold on to the
        // first caller's activity.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized MyRequestQueue Instance(Context context) {
        if (instance == null) {
            instance = new MyRequestQueue(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, Object tag) {
        request.setTag(tag);
        requestQueue.add(request);
    }

    public void cancelPendingRequests(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
