/*
 * Sends the newest locally stored adherence entry that has no server id to the intake endpoint as
 * JSON, then writes the id the server returns back into that local record. postIntakes reads the
 * patient id from the profile database and the entry from the adherence database, builds the body
 * and hands it to postMethod. postMethod queues a Volley POST on the application's shared request
 * queue. The fields date and adhere are shared with the response callback, which reads them when
 * the response arrives rather than when the request is queued.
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
import com.example.ehealth.lab.university.medications.medicationAdherence.MedicationAdherenceDatabase;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RefreshIntakes {
    private String URL = "https://api.ehealth.example/api/intake";
    private MedicationAdherenceDatabase adherence;
    private Cursor myCursor;
    private int patientId;
    private int adhereId;
    private int adhere;
    private String date, json_data, dateTime;
    private RequestQueue requestQueue;
    private static final String TAG = "MyActivity";
    private ProfileDatabase myProfileDB;

    // Posts the last intake that has no server id yet
    public void postIntakes(Context context) {
        adherence = new MedicationAdherenceDatabase(context);
        myProfileDB = new ProfileDatabase(context);    //Profile database

        // With an empty adherence table nothing is read or sent.
        if (adherence.countRows() > 0) {
            patientId = myProfileDB.getUserId();
            Log.i(TAG,"patientId: "+patientId);
            // The loop keeps only the last row's values, so at most one intake is posted per call;
            // columns are read as date, adherence value and server id.
            myCursor = adherence.getAllDataReportID(-1);
            while (myCursor.moveToNext()) {
                date = myCursor.getString(0);
                adhere = myCursor.getInt(1);
                adhereId = myCursor.getInt(2);
            }
            myCursor.close();

            // dd/MM/yyyy -> yyyy-MM-ddT00:00:00
            if(date!=null) {
                // A "dd/MM/yyyy" string splits into day, month and year, which are reordered
                // year-first; a date with fewer than three parts would throw
                // ArrayIndexOutOfBoundsException here.
                String[] datearr = date.split("/", 5);
                dateTime =  datearr[2] + "-" + datearr[1] + "-" + datearr[0]+ "T00:00:00";
            }

            // If date is null, dateTime keeps whatever it held before, possibly null.
            Log.i(TAG, "date_personal_report: " + dateTime );
            // -1 marks an entry not yet on the server. If the cursor was empty, adhereId keeps its
            // earlier value, 0 on a fresh instance, and nothing is posted.
            if(adhereId == -1) {
                json_data = "{\"patientId\":" + patientId + ",\"adherence\":" + adhere + ",\"notificationDate\":\"" + dateTime + "\"}";
                postMethod(json_data,context);
            }

        }

    }


    private void postMethod(String json_data,Context context) {
        requestQueue = EHealthApplication.getRequestQueue(context);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject object_response = new JSONObject(response);
                            int id = object_response.getInt("id");
                            Log.i(TAG, "id_no_notification: " + id);
                            Log.i(TAG, "Response: " + response);
                            // date and adhere are read from the fields at callback time, together
                            // with the id the server assigned.
                            adherence.updateRecordForAdherence(date, adhere, id); // store the server id locally

                        } catch (JSONException e) {
                            // A reply without an integer "id" leaves the local record untouched.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged; nothing is retried here.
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
                    // The body is the json_data parameter captured by this anonymous request, not
                    // the field of the same name.
                    return json_data == null ? null : json_data.getBytes("utf-8");
                } catch (UnsupportedEncodingException e) {
                    return null;
                }
            }

        };

        requestQueue.add(stringRequest);

    }


}
