/*
 * getPOSTJsonObject calls VPreExecute synchronously, before the request is queued, so a subclass
 * can prepare its screen before any callback arrives. The same tag labels the request in the
 * shared queue and is handed back to the callback. Because of that label,
 * cancelPendingRequests(tag) can drop the request.
 */
package com.meldadex.demo.helperClasses.NetworkHelper;

import android.content.Context;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts form fields through MyRequestQueue; a JSON object reply goes to VResponse, any failure to
 * VError, each with the request's tag.
 */
public abstract class VolleyData {
    private final Context context;

    public VolleyData(Context context) {
        this.context = context;
    }

    protected abstract void VPreExecute();

    protected abstract void VResponse(JSONObject response, String tag);

    protected abstract void VError(VolleyError error, String tag);

    public void getPOSTJsonObject(String url, final String tag, final HashMap<String, String> params) {
        VPreExecute();
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject json;
                try {
                    json = new JSONObject(response);
                } catch (JSONException e) {
                    // A body that is not a JSON object, such as plain text, is turned into a
                    // ParseError, so callers handle it on the same path as network failures.
                    VError(new ParseError(e), tag);
                    return;
                }
                VResponse(json, tag);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VError(error, tag);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body. It is the caller's own map, not a
                // copy.
                return params;
            }
        };
        MyRequestQueue.Instance(context).addToRequestQueue(request, tag);
    }
}
