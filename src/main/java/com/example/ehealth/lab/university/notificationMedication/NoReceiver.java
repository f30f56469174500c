/*
 * Records a "No" answer to the medication reminder. onReceive builds today's date in two formats,
 * posts a JSON intake record with adherence 0 to the intake service, and cancels the reminder
 * notification, while goAsync keeps the broadcast open until Volley calls back. The callbacks then
 * store a local adherence record keyed by the dd/MM/yyyy date, with the server's id, or -1 when
 * the network failed, and finish the broadcast. State reaches the callbacks through instance
 * fields.
 */
package com.example.ehealth.lab.university.notificationMedication;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.ehealth.lab.university.main.EHealthApplication;
import com.example.ehealth.lab.university.medications.medicationAdherence.MedicationAdherenceDatabase;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class NoReceiver extends BroadcastReceiver {
    private MedicationAdherenceDatabase adherence ;
    private String TAG = "MyActivity";
    /**
     * Adherence code sent to the service and stored locally; this receiver sends 0.
     */
    private int adhere = 0;
    /**
     * date is the server's midnight timestamp; todayString is the dd/MM/yyyy key for the local
     * record.
     */
    private String date, todayString;
    private RequestQueue requestQueue;
    private PendingResult pendingResult;
    private String URL = "https://service.example/api/intake";
    private String json_data;
    private ProfileDatabase myProfileDB;

    @Override
    public void onReceive(Context context, Intent intent) {

        myProfileDB = new ProfileDatabase(context);

        final int patientId = myProfileDB.getUserId();
        Date today = Calendar.getInstance().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        todayString = formatter.format(today);



        Calendar c = Calendar.getInstance();
        int day = c.get(Calendar.DATE);
        int month = c.get(Calendar.MONTH);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so month index 2 becomes 3 and is padded to "03"; day 5
        // likewise becomes "05".
        month = month + 1;
        String mmonth;
        if (month < 10) {
            mmonth = "0" + String.valueOf(month);
        } else {
            mmonth = String.valueOf(month);
        }

        String mday;

        if (day < 10) {
            mday = "0" + String.valueOf(day);
        } else {
            mday = String.valueOf(day);
        }
        // Yields the four-digit year followed by "-03-05T00:00:00" for the example above.
        date = year + "-" + mmonth + "-" + mday + "T00:00:00";

        String action = intent.getStringExtra("actionNo");
        // The extra comes from the No action that NotificationReceiver attaches; with or without
        // it the value sent is 0.
        if (null != action && action.equals("1")) {

            adhere = 0;

        }
        adherence  = new MedicationAdherenceDatabase(context);
        // Built by concatenation; each inserted value is an int or a string of digits, dashes,
        // colons and T, so nothing needs escaping.
        json_data = "{\"patientId\":" + patientId + ",\"adherence\":" + adhere + ",\"notificationDate\":\"" + date + "\"" + "}";
        // Keeps the broadcast, and so the process, alive until the answer is recorded.
        pendingResult = goAsync();
        // Only queues the request; the rest of onReceive runs before any reply arrives.
        postMethod(json_data, context);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id NotificationReceiver posts the reminder with, so this removes it once
        // answered.
        notificationManager.cancel(MedicationBootReceiver.NOTIFICATION_ID);

    }

    public void postMethod(final String json_data, Context context) {
        requestQueue = EHealthApplication.getRequestQueue(context);

        // Volley delivers these callbacks after onReceive has returned. They read adhere,
        // todayString and adherence from this instance, and each ends the pending broadcast.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {


                JSONObject object_response = null;
                try {
                    // A reply that is not a JSON object or has no integer "id" ends in the catch,
                    // so no local record is saved.
                    object_response = new JSONObject(response);


                    int id = object_response.getInt("id");
                    Log.i(TAG, "id_no_notification: " + id);
                    Log.i(TAG, "Response: " + response);
                    adherence.insertRecordForAdherence(todayString, adhere, id);


                } catch (JSONException e) {

                    e.printStackTrace();
                }
                // Placed after the try/catch so the broadcast ends on both parse outcomes.
                pendingResult.finish();


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.i(TAG, "Error Message: " + error.getMessage());
                // Only a NetworkError, such as no connection, saves a local record, marked with id
                // -1; server error replies and timeouts save nothing.
                if( error instanceof NetworkError) {
                    adherence.insertRecordForAdherence(todayString, adhere, -1);
                }
                pendingResult.finish();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // UTF-8 bytes of the JSON; a null json_data sends no body.
                    return json_data == null ? null : json_data.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }
        };
        requestQueue.add(stringRequest);

    }

}
