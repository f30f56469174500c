/*
 * Reads the stored profile from ProfileDatabase, builds a JSON object from it by joining strings,
 * and sends it. The request is a POST through postMethod when the server has no copy yet, and a
 * PUT through Put when it has one. The fields are shared state: postOrPutProfile fills them, and
 * the POST listener reads them again when the answer arrives, to write the row back with the
 * server id and send_flag 1. Nothing is sent when the table is empty or when send_flag holds any
 * value other than 0 or 1.
 */
package com.example.ehealth.lab.university.CallAPI;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.ehealth.lab.university.main.EHealthApplication;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored profile to the server: send_flag 0 means the server does not know it yet, so
 * it is created with POST and the returned id is stored with send_flag 1; send_flag 1 means it is
 * replaced with PUT under the stored id.
 */
public class RefreshProfile {
    /**
     * A POST goes to this address, and a PUT goes to this address followed by a slash and the id.
     */
    private String URL = "https://profile-service.example/api/profile";
    /**
     * This is kept as a field because the POST listener writes through it after postOrPutProfile
     * has returned.
     */
    private ProfileDatabase myProfileDB;
    private Cursor myCursor;
    /**
     * These hold copies of the profile row. diagnosis counts a disease flag only when it equals 1.
     */
    private int id, gender, weight, height, diabetes, hypertension, asthma, thyroidCancer, breastCancer;
    private int notification, sendFlag, accept;
    private String name, birth, remindTime, installationDate, json_data;
    /**
     * A single Put serves every call, and it keeps no state of its own.
     */
    private Put put = new Put();
    private static final String TAG = "MyActivity";

    // Posts a new profile or puts the known one to the server
    public void postOrPutProfile(Context context) {
        myProfileDB = new ProfileDatabase(context);

        // With no row there is nothing to send, so no request is made.
        if (myProfileDB.countRows() > 0) {
            // Column indexes follow the create order in ProfileDatabase; the last row is used,
            // like its getters do.
            myCursor = myProfileDB.getAllData();
            while (myCursor.moveToNext()) {
                id = myCursor.getInt(0);
                name = myCursor.getString(1);
                gender = myCursor.getInt(2);
                birth = myCursor.getString(3);
                weight = myCursor.getInt(4);
                height = myCursor.getInt(5);
                diabetes = myCursor.getInt(6);
                hypertension = myCursor.getInt(7);
                asthma = myCursor.getInt(8);
                thyroidCancer = myCursor.getInt(9);
                breastCancer = myCursor.getInt(10);
                notification = myCursor.getInt(11);
                remindTime = myCursor.getString(12);
                sendFlag = myCursor.getInt(13);
                installationDate = myCursor.getString(14);
                accept = myCursor.getInt(15);
            }
            // The cursor is closed before any request, because the values are already copied into
            // fields.
            myCursor.close();

            // Strings are escaped with JSONObject.quote; a null string becomes JSON null.
            String fields = "\"name\":" + quote(name) + ",\"gender\":" + gender + ",\"birthDate\":" + quote(birth)
                    + ",\"weight\":" + weight + ",\"height\":" + height + ",\"diabetes\":" + diabetes
                    + ",\"hypertension\":" + hypertension + ",\"asthma\":" + asthma + ",\"thyroidCancer\":" + thyroidCancer
                    + ",\"breastCancer\":" + breastCancer + ",\"notification\":" + notification
                    + ",\"remindTime\":" + quote(remindTime) + ",\"installationDate\":" + quote(installationDate)
                    + ",\"accept\":" + accept;

            // For example, a new profile has send_flag 0, so its body has no id and goes by POST.
            // Once the server answers with id 42, the row is rewritten with 42 and flag 1. The
            // next call then sends a PUT to the base address plus /42, with "id":42 at the front
            // of the body.
            if (sendFlag == 0) {
                json_data = "{" + fields + "}";
                Log.i(TAG, "JSON_post_profile: " + json_data);
                postMethod(json_data, context);
            }
            else if (sendFlag == 1) {
                json_data = "{\"id\":" + id + "," + fields + "}";
                Log.i(TAG, "JSON_put_profile: " + json_data);
                put.putMethod(json_data, context, URL + "/" + id);
            }
        }
    }

    private static String quote(String value) {
        // JSONObject.quote adds the surrounding quotes and escapes quotes, backslashes and control
        // characters, so Ana becomes "Ana". A null value becomes the bare literal null.
        return value == null ? "null" : JSONObject.quote(value);
    }

    /**
     * Rebuilds the diagnosis list ProfileDatabase.updateData expects from the five flag columns.
     */
    private ArrayList<String> diagnosis() {
        // The order is fixed. With diabetes 1 and asthma 1 the list is diabetes, asthma, and with
        // all flags 0 the list is empty.
        ArrayList<String> diagnosis = new ArrayList<>();
        if (diabetes == 1) diagnosis.add("diabetes");
        if (hypertension == 1) diagnosis.add("hypertension");
        if (asthma == 1) diagnosis.add("asthma");
        if (thyroidCancer == 1) diagnosis.add("thyroid_cancer");
        if (breastCancer == 1) diagnosis.add("breast_cancer");
        return diagnosis;
    }

    /**
     * Sends the body to the base address. On success it stores the id that the server assigned.
     */
    private void postMethod(String json_data, Context context) {
        RequestQueue requestQueue = EHealthApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The answer must be a JSON object with an integer id. Otherwise
                            // JSONException skips the update, the row keeps send_flag 0, and the
                            // next call posts the profile again.
                            JSONObject object_response = new JSONObject(response);
                            int serverId = object_response.getInt("id");
                            Log.i(TAG, "id_profile: " + serverId);
                            Log.i(TAG, "Response: " + response);
                            // The server id replaces the local one, and send_flag 1 makes the next
                            // refresh use PUT.
                            myProfileDB.updateData(serverId, name, gender, birth, weight, height, diagnosis(),
                                    notification, remindTime, 1, installationDate, accept);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed POST changes nothing locally, so send_flag stays 0 and the
                        // profile is posted again on the next call.
                        Log.i(TAG, "Error Message: " + error.getMessage());
                    }
                }
        ) {

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    return json_data == null ? null : json_data.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }

        };

        // Returns at once. Volley delivers the answer to the listeners on the main thread.
        requestQueue.add(stringRequest);

    }
}
