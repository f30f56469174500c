/*
 * Runs on a broadcast to push locally stored profile, personal reporting, intake and medication
 * data through the Refresh helpers, then syncs the module video catalogue with the backend. When
 * the local video database already has rows, it requests only today's dated path and updates or
 * inserts each returned video. Otherwise it requests the full list and inserts every entry. Both
 * requests go through the app's shared Volley queue at high priority, so their results reach
 * videoDB only after onReceive has returned.
 */
package com.example.ehealth.lab.university.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.example.ehealth.lab.university.CallAPI.RefreshIntakes;
import com.example.ehealth.lab.university.CallAPI.RefreshMedication;
import com.example.ehealth.lab.university.CallAPI.RefreshPersonalReporting;
import com.example.ehealth.lab.university.CallAPI.RefreshProfile;
import com.example.ehealth.lab.university.Video.VideoInfoDatabase;
import com.example.ehealth.lab.university.Video.Videos;
import com.example.ehealth.lab.university.main.EHealthApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateReceiver extends BroadcastReceiver {
    private static final String TAG = "UpdateReceiver";
    private String today;
    private VideoInfoDatabase videoDB;
    private ArrayList<Videos> listModulesVideo;
    /**
     * Base endpoint; getMethod_Up appends /yyyy-MM-dd for today's date.
     */
    private String URL= "https://app-backend.example/api/modulevideos";
    private RequestQueue requestQueue;

    @Override
    public void onReceive(Context context, Intent intent) {
        RefreshProfile refreshProfile = new RefreshProfile();
        refreshProfile.postOrPutProfile(context);

        RefreshPersonalReporting refreshPersonalReporting = new RefreshPersonalReporting();
        refreshPersonalReporting.postPersonalReporting(context);

        RefreshIntakes refreshIntakes = new RefreshIntakes();
        refreshIntakes.postIntakes(context);

        RefreshMedication refreshMedication =  new  RefreshMedication();
        refreshMedication.postOrPutMedication(context);
        refreshMedication.deleteMedication(context);

        videoDB = new VideoInfoDatabase(context);
        listModulesVideo = videoDB.getAllDataModulesVideos();
        // The yyyy-MM-dd form differs from the date forms in NotificationModuleRelease; here the
        // value becomes the last path segment of the request URL.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        Log.i(TAG, "today_receiver: "+today);

        // With no stored videos the full list is fetched and inserted; with some, only today's
        // path is requested and merged.
        if (videoDB.countRows()>0) {
            Log.i( TAG,"aaaa_receiver: "+ today);
            getMethod_Up(today, context);
        }
        else {
            Log.i( TAG,"bbbb_receiver: "+ today);
            getMethod(context);
        }

    }

    private void getMethod( Context context ) {

        // Every call adds to the app's one RequestQueue.
        requestQueue = EHealthApplication.getRequestQueue(context);
        CustomPriorityRequest jsonArrayRequest = new CustomPriorityRequest(Request.Method.GET, URL, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {

                // Each element is parsed on its own: a missing or wrongly typed field throws
                // JSONException, which skips only that video while the loop goes on.
                for (int i = 0; i<response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);

                        int id = jsonObject.getInt("id");
                        int module =  jsonObject.getInt("moduleId");
                        String description =   jsonObject.getString("description");
                        String url = jsonObject.getString("url");
                        int afterXdays =  jsonObject.getInt("showAfterXDays");

                        videoDB.insertModuleVideo(id, module, description, url, afterXdays);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.i( TAG,"Get_Response_Error: "+error.getMessage());
            }
        });

        // The request runs asynchronously, and the listener fills videoDB when the response
        // arrives.
        requestQueue.add(jsonArrayRequest);

    }

    /**
     * A JsonArrayRequest whose priority starts at HIGH; Volley's queue sends higher-priority
     * requests ahead of lower ones and reads getPriority to order them.
     */
    public class CustomPriorityRequest extends JsonArrayRequest {

        Request.Priority mPriority = Request.Priority.HIGH;

        public CustomPriorityRequest(int method,
                                     String url, JSONArray jsonRequest, Response.Listener<JSONArray> listener,
                                     Response.ErrorListener errorListener) {
            super(method, url, jsonRequest, listener, errorListener);
        }

        @Override
        public Request.Priority getPriority() {
            return mPriority;
        }

        public void setPriority(Request.Priority p) {
            mPriority = p;
        }
    }

    /**
     * Fetches the videos for today's date and merges them, updating ids already stored and
     * inserting new ones.
     */
    private void getMethod_Up(String today ,Context context ) {

        requestQueue = EHealthApplication.getRequestQueue(context);
        CustomPriorityRequest jsonArrayRequest = new CustomPriorityRequest(Request.Method.GET, URL+"/"+today, null, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                Log.i( TAG,"receiver: "+ response);
                for (int i = 0; i<response.length(); i++) {
                    try {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Log.i( TAG,"Get_Response_receiver: "+jsonObject);

                        int id = jsonObject.getInt("id");
                        int module =  jsonObject.getInt("moduleId");
                        String description =   jsonObject.getString("description");
                        String url = jsonObject.getString("url");
                        int afterXdays =  jsonObject.getInt("showAfterXDays");

                        // The stored list is reread for every element, so a video inserted earlier
                        // in this response counts as existing for any later element with the same
                        // id.
                        listModulesVideo = videoDB.getAllDataModulesVideos();
                        boolean flag = true;
                        // A match updates the row and breaks out; flag ends false only when the id
                        // appears nowhere in the stored list.
                        for (int mv= 0; mv<listModulesVideo.size();mv++) {
                            int video_id = listModulesVideo.get(mv).getId();
                            if (video_id == id){
                                Log.i( TAG,"update: "+ video_id +"  "+id);
                                videoDB.updateModuleVideo(id, module, description, url, afterXdays);
                                break;
                            }
                            else {
                                for (int c = 0; c < listModulesVideo.size(); c++) {
                                    if (listModulesVideo.get(c).getId() == id) {
                                        flag = true;
                                        break;
                                    } else
                                        flag = false;
                                }
                            }
                        }

                        if (flag == false) {
                            Log.i( TAG,"insert:   "+ id );
                            videoDB.insertModuleVideo(id, module, description, url, afterXdays);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                Log.i( TAG,"Get_Response_Error: "+error.getMessage());
            }
        });

        requestQueue.add(jsonArrayRequest);

    }
}
