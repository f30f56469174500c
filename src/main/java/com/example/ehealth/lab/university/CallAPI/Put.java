/*
 * Builds one Volley string request with method PUT, the given URL and the JSON text as a UTF-8
 * body, and adds it to the app's shared queue. The call returns before anything is sent, and the
 * outcome arrives later on one of the two listeners. Both listeners only write a line under the
 * tag MyActivity, so a caller cannot tell whether the request succeeded.
 */
package com.example.ehealth.lab.university.CallAPI;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.ehealth.lab.university.main.EHealthApplication;

import java.io.UnsupportedEncodingException;

/**
 * Replaces a record the server already knows: sends the JSON body with PUT to a URL that ends in
 * the record's server id. The answer and any error are only logged.
 */
public class Put {
    private static final String TAG = "MyActivity";

    /**
     * The url must already end in the record id. RefreshProfile passes its base address, a slash
     * and the stored id.
     */
    public void putMethod(String json_data, Context context, String url) {
        // The queue comes from EHealthApplication, so this request shares its threads with every
        // other request of the app.
        RequestQueue requestQueue = EHealthApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.i(TAG, "PUT Response: " + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The message is concatenated as it is, so a null message is logged as the
                        // text null.
                        Log.i(TAG, "PUT Error Message: " + error.getMessage());
                    }
                }
        ) {

            @Override
            public String getBodyContentType() {
                // Volley sends this value as the Content-Type header in place of its form-encoded
                // default.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null json_data gives a request with no body. Otherwise the text is encoded
                    // as UTF-8, matching the charset declared above, so non-ASCII characters reach
                    // the server unchanged.
                    return json_data == null ? null : json_data.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    // Every Java platform must support UTF-8, so this branch is not reached in
                    // practice. If it were, no body would be sent.
                    return null;
                }
            }

        };

        requestQueue.add(stringRequest);
    }
}
