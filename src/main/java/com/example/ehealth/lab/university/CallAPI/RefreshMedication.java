/*
 * Synchronises locally stored medications with the server's medication endpoint.
 * postOrPutMedication reads the newest medication row and its schedule and formats the start date.
 * It then either POSTs a new record when the server id is -1 or PUTs an existing one when the id
 * is positive, and the POST callback stores the returned id locally. deleteMedication checks the
 * row for the current medicationId. When that row has no positive server id, it takes the newest
 * entry from the deleted-id list: a non-negative id is sent as a DELETE and removed locally once
 * the server replies, and a negative one is removed locally only. The fields filled by
 * postOrPutMedication are also read by deleteMedication and by the POST callback, so the order of
 * calls on one instance matters.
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
import com.example.ehealth.lab.university.medications.Medication;
import com.example.ehealth.lab.university.medications.MedicationDatabase;
import com.example.ehealth.lab.university.medications.Schedule;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

    public class RefreshMedication {
        private String URL = "https://api.ehealth.example/api/medication";
        private MedicationDatabase medicationDB;
        private Cursor myCursor, myCursorSch, myCursorDel, myCursorMed;
        private int patientId, medicationId, medicationType, duration, interval, doctorIdMySQL,numOfdosage, myid, dosType, instructions;
        private String date, json_data, medName, currentlyStock, currentlyType, remindStock, remindType, time, doctorId, dateTime;
        private Schedule schedule;
        private Medication medication;
        private Put put = new Put();
        private static final String TAG = "MyActivity";
        private ProfileDatabase myProfileDB;

        /**
         * -2 is neither -1 (post) nor positive (put), so postOrPutMedication sends nothing until a
         * row has been read, and a deleteMedication call made first queries with -2.
         */
        public RefreshMedication(){
            patientId = 0;
            medicationId =-2;
        }


        // Posts a new medication or puts an existing one to the server
        public void postOrPutMedication(Context context) {
            myProfileDB = new ProfileDatabase(context);    //Profile database
            medicationDB = new MedicationDatabase(context);

                // When the table is empty the fields keep their earlier values, and the send step
                // below still runs on them.
                if (medicationDB.countRows() > 0) {
                    patientId = myProfileDB.getUserId();
                    // Only the last row of the cursor survives the loop. Column 0 is the local id
                    // used for the schedule lookup and update; column 12 is the server id that
                    // picks post or put.
                    myCursor = medicationDB.getAllDataMedID_MYSQL(-1);
                    while (myCursor.moveToNext()) {
                        myid = myCursor.getInt(0);
                        medName = myCursor.getString(1);
                        numOfdosage = myCursor.getInt(2);
                        dosType = myCursor.getInt(3);
                        instructions = myCursor.getInt(4);
                        medicationType = myCursor.getInt(5);
                        currentlyStock = myCursor.getString(6);
                        currentlyType = myCursor.getString(7);
                        remindStock = myCursor.getString(8);
                        remindType = myCursor.getString(9);
                        time = myCursor.getString(10);
                        doctorId = myCursor.getString(11);
                        medicationId = myCursor.getInt(12);
                    }
                    myCursor.close();


                    // The schedule is looked up by the local id; the last schedule row supplies
                    // start date, duration and interval, and column 0 is not read.
                    myCursorSch = medicationDB.getAllScheduleDataMedID_MYSQL(myid);
                    while (myCursorSch.moveToNext()) {
                        date = myCursorSch.getString(1);
                        duration = myCursorSch.getInt(2);
                        interval = myCursorSch.getInt(3);
                    }
                    myCursorSch.close();

                }

                // d/M/yyyy -> yyyy-MM-ddT00:00:00
                Log.i(TAG, "date_ref: " + date);
                // This check sits outside the countRows block, so date can still hold the value from
                // an earlier call on this instance.
                if(date!=null) {
                    // Day and month are parsed as integers and zero-padded. For example, a day
                    // part "5" and a month part "3" become "05" and "03", and the year goes first.
                    // A non-numeric part throws NumberFormatException.
                    String[] datearr = date.split("/", 5);
                    int month = Integer.parseInt(datearr[1]);
                    int day = Integer.parseInt(datearr[0]);
                    String dmonth = month < 10 ? "0" + String.valueOf(month) : String.valueOf(month);
                    String dday = day < 10 ? "0" + String.valueOf(day) : String.valueOf(day);
                    dateTime = datearr[2] + "-" + dmonth + "-" + dday + "T00:00:00";
                }

            // A server id of 0 or -2 falls through both branches and sends nothing.
            if(medicationId==-1) {
                // Concatenating null writes the JSON literal null for doctorId; the name is escaped
                // with JSONObject.quote.
                json_data = "{\"name\":" + JSONObject.quote(medName) + ",\"dosage\":" + numOfdosage + ",\"dosageTypeId\":" + dosType + ",\"medicationInteakeId\":" + instructions + ",\"medicationTypeId\":" + medicationType + ",\"startDate\":\"" + dateTime + "\",\"duration\":" + duration + ",\"frequency\":" + interval + ",\"doctorId\":" + null + ",\"patientId\":" + patientId + "}";
                Log.i(TAG, "JSON_post_medication: " + json_data);
                postMethod(json_data,context);
            }
            else if (medicationId > 0) {
                // The PUT body repeats the POST fields with the server id added, and the id is
                // also appended to the endpoint URL.
                json_data = "{\"id\":"+medicationId+",\"name\":" + JSONObject.quote(medName) + ",\"dosage\":" + numOfdosage + ",\"dosageTypeId\":" + dosType + ",\"medicationInteakeId\":" + instructions + ",\"medicationTypeId\":" + medicationType + ",\"startDate\":\"" + dateTime + "\",\"duration\":" + duration + ",\"frequency\":" + interval + ",\"doctorId\":" + null + ",\"patientId\":" + patientId + "}";
                Log.i(TAG, "JSON_put_medication: " + json_data);
                // The request is handed to the Put helper held in this instance.
                put.putMethod(json_data,context,URL+"/"+medicationId);
            }
     }


        /**
         * Handles at most one deleted medication per call.
         */
        public void deleteMedication(Context context){
            int delId = 0, medId = -2;
            medicationDB = new MedicationDatabase(context);
            // The query uses the medicationId left by the last postOrPutMedication, or -2 on a
            // fresh instance. If no row matches, medId stays -2.
            myCursorMed = medicationDB.getAllDataMedID_MYSQL(medicationId);
            while (myCursorMed.moveToNext()) {
                medId = myCursorMed.getInt(12);
            }
            myCursorMed.close();
            Log.i(TAG, "medId_del: " + medicationId);
            // Deletion goes ahead only when that row has no positive server id.
            if(medId <=0) {

                if(medicationDB.countDeletedRows()>0) {
                    // As with the other cursors, only the last deleted id read is acted on.
                    myCursorDel = medicationDB.getDeletedId();
                    while (myCursorDel.moveToNext()) {
                        delId = myCursorDel.getInt(0);
                        Log.i(TAG, "loook: " + delId);
                    }
                    myCursorDel.close();

                    // The local record is removed only when the DELETE succeeds (see deleteMethod),
                    // so a failed one is sent again by the next call.
                    if (delId>=0) {
                        deleteMethod(context,URL+"/"+delId);
                    }

                    else   // negative id: delete only locally
                        medicationDB.deleteRec(delId);
                }
            }
        }

        private void postMethod(String json_data,Context context) {
            // Uses the application's shared request queue, the same one used for PUT and DELETE.
            RequestQueue requestQueue = EHealthApplication.getRequestQueue(context);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object_response = new JSONObject(response);
                                int id = object_response.getInt("id");
                                Log.i(TAG, "id_personal Report: " + id);
                                Log.i(TAG, "Response: " + response);
                                // The whole local row identified by myid is rewritten with the
                                // values postOrPutMedication read plus the new server id. These
                                // fields are read when the response arrives, so a later read on
                                // this instance would change them.
                                medicationDB.updateDataMed(String.valueOf(myid), medName, numOfdosage, dosType, instructions, medicationType, currentlyStock, currentlyType, remindStock, remindType, time, doctorId , id);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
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
                        // Sends the json_data parameter captured here, encoded as UTF-8.
                        return json_data == null ? null : json_data.getBytes("utf-8");
                    } catch (UnsupportedEncodingException e) {
                        return null;
                    }
                }

            };

            requestQueue.add(stringRequest);

        }


        /**
         * The URL parameter hides the field of the same name and already carries the id to delete.
         */
        private void deleteMethod(Context context, String URL) {
            RequestQueue queue = EHealthApplication.getRequestQueue(context);
            StringRequest dr = new StringRequest(Request.Method.DELETE, URL,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                JSONObject object_response = new JSONObject(response);
                                // A reply that is not a JSON object with an integer "id" throws
                                // JSONException, and the local record is kept.
                                int id = object_response.getInt("id");
                                Log.i(TAG, "id_deleted_medication: " + id);
                                Log.i("DELETE-Response", response);
                                // The record is removed by the id the server echoes back.
                                medicationDB.deleteRec(id);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Errors are only logged, and the deleted-id entry stays in place.
                    Log.i(TAG, "Error Message: " + error.getMessage());
                }
            });
            queue.add(dr);
        }


    }
