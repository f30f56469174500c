/*
 * Reads the latest personal report from the local report database and, if its stored report id is
 * -1, uploads that day's report. It gathers the ratings, note, symptom flags, time-of-day flags
 * and front and back pain-region flags for that date, turns each set of 0/1 flags into a list of
 * numeric codes, builds a JSON object by hand and posts it with Volley. postPersonalReporting
 * drives the whole sequence: it fills the instance fields from cursors, then calls the four flag
 * converters, then postMethod. The response handler reads "id" from the server's JSON and passes
 * it to the report database together with the same fields. All data moves through instance fields,
 * so the converters and postMethod depend on postPersonalReporting having filled them first.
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
import com.example.ehealth.lab.university.personal_report.Moment;
import com.example.ehealth.lab.university.personal_report.PersonalReportDatabase;
import com.example.ehealth.lab.university.personal_report.Symptoms;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.EnumSet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each field below is written by postPersonalReporting or the converters and read later by the
 * JSON builder and by the asynchronous response handler, so one instance carries state across
 * those steps.
 */
public class RefreshPersonalReporting {

    /**
     * Endpoint that receives the POST; the response handler expects the server's JSON reply to
     * carry an integer "id".
     */
    private String URL = "https://reports.example/api/personalreport";

    private static final String TAG = "MyActivity";

    /**
     * Both are opened in postPersonalReporting; personalReportDB is also used inside the response
     * callback, so it must be set before postMethod runs.
     */
    private ProfileDatabase myProfileDB;
    private PersonalReportDatabase personalReportDB;

    /**
     * Held as fields, but each cursor is closed right after its loop has read it.
     */
    private Cursor myCursorPR_date;
    private Cursor myCursorPR;
    private Cursor myCursorSymptoms;
    private Cursor myCursorMoment;
    private Cursor myCursorBodyRegionFront;
    private Cursor myCursorBodyRegionBack;

    /**
     * patientId starts at 0 and is replaced only when the report table has rows.
     */
    private int patientId =0;
    private String date;
    private String dateTime;
    /**
     * reportId starts at 0, so on a fresh instance with an empty report table the -1 check fails
     * and nothing is sent.
     */
    private int reportId = 0;
    private int menstruationValue;
    private int emotionValue;
    private int stressLevel;
    private int adhereValue;
    private String notes;
    private int doubleVision;
    private int peripheral_vision_loss;
    private int dry_mouth;
    private int cephalalgia;
    private int dysarthia;
    private int swallowing;
    private int difficulty_breathing;
    private int dermatoses;
    private int dry_cough;
    private int wet_cough;
    private int cough_sleeping_time;
    private int morning;
    private int before_lunch;
    private int after_lunch;
    private int afternoon;
    private int before_sleep;
    private int sleep;
    private int f_belly_left;
    private int f_belly_right;
    private int f_groin_left;
    private int f_groin_right;
    private int f_thigh_left;
    private int f_thigh_right;
    private int f_knee_left;
    private int f_knee_right;


    private int f_lower_leg_left;
    private int f_lower_leg_right;
    private int f_foot_left;
    private int f_foot_right;
    private int f_chest_left;
    private int f_chest_right;
    private int f_neck;
    private int f_head;
    private int f_upper_arm_left;
    private int f_upper_arm_right;
    private int f_lower_arm_left;
    private int f_lower_arm_right;
    private int f_hand_left;
    private int f_hand_right;

    //back

    private int back_id;
    private int b_belly_left;
    private int b_belly_right;
    private int b_groin_left;
    private int b_groin_right;
    private int b_thigh_left;
    private int b_thigh_right;
    private int b_knee_left;
    private int b_knee_right;

    private int b_lower_leg_left;
    private int b_lower_leg_right;
    private int b_foot_left;
    private int b_foot_right;
    private int b_chest_left;
    private int b_chest_right;
    private int b_neck;
    private int b_head;
    private int b_upper_arm_left;
    private int b_upper_arm_right;
    private int b_lower_arm_left;
    private int b_lower_arm_right;
    private int b_hand_left;
    private int b_hand_right;

    /**
     * The *_mysql lists collect the numeric codes that become JSON arrays; nothing in this class
     * clears them, so they hold everything the converters have appended.
     */
    private ArrayList<Integer> symptoms_mysql = new ArrayList<>();
    /**
     * symptoms_str and moments_str receive the matching enum values alongside the code lists; they
     * are not written into the JSON body.
     */
    private ArrayList<Symptoms> symptoms_str = new ArrayList<>();
    private ArrayList<Integer> moments_mysql = new ArrayList<>();
    private EnumSet<Moment> moments_str = EnumSet.noneOf(Moment.class);
    private ArrayList<Integer> bodyRegionsFront_mysql = new ArrayList<>();
    /**
     * dateTimeReport is the reordered date sent as "date"; it is set only when the report row had
     * a date-time string.
     */
    private String dateTimeReport;
    private ArrayList<Integer> bodyRegionsBack_mysql = new ArrayList<>();

    /**
     * Holds the last JSON body built by postPersonalReporting.
     */
    private String json_data;

    /**
     * The context is used both to open the local databases and to reach the app's Volley queue.
     */
    public void postPersonalReporting(Context context) {

        // Both database helpers are rebuilt on every call from the given context.
        myProfileDB = new ProfileDatabase(context);
        personalReportDB = new PersonalReportDatabase(context);

        // With no report rows, the reads below are skipped and the fields keep whatever values
        // they already had.
        if(personalReportDB.countRows() > 0) {

            // patientId comes from the profile database and goes into the JSON as "patientId".
            patientId = myProfileDB.getUserId();
            // Each row overwrites the three fields, so after the loop they hold the last row the
            // lookup returned. Column 0 is the plain date used as the key for every later lookup,
            // column 6 is the date-time string and column 7 is the report id.
            myCursorPR_date = personalReportDB.getAllDataReportID(-1);
            while (myCursorPR_date.moveToNext()) {
                date = myCursorPR_date.getString(0);
                dateTime = myCursorPR_date.getString(6);
                reportId = myCursorPR_date.getInt(7);
            }
            myCursorPR_date.close();

            // The reformat is skipped when the row had no date-time, leaving dateTimeReport
            // unchanged.
            if(dateTime!=null){
                // Worked example: splitting "a-b-c" on "-" gives [a, b, c], and the next line
                // yields "c-b-aT00:00:00", putting the third part first and appending a midnight
                // time. The limit of 5 keeps at most five parts, and any part past the third is
                // dropped.
                String[] datearr = dateTime.split("-", 5);
                dateTimeReport = datearr[2] + "-" + datearr[1] + "-" + datearr[0] + "T" + "00:00:00";
            }


            Log.i(TAG, "reportId: " + reportId);
            Log.i(TAG, "date_personal_report: " + dateTime);
        }


       // The upload happens only when the last report row read above carries -1 as its report id;
       // any other value, including the initial 0, skips everything below.
       if(reportId==-1) {

           // Reads rating columns 1 to 5 for that date; with several rows the last one wins, and
           // with none the fields keep their previous values.
           myCursorPR = personalReportDB.getDataReportDate(date);

           while (myCursorPR.moveToNext()) {
               emotionValue = myCursorPR.getInt(1);
               stressLevel = myCursorPR.getInt(2);
               menstruationValue = myCursorPR.getInt(3);
               adhereValue = myCursorPR.getInt(4);
               notes = myCursorPR.getString(5);
           }
           myCursorPR.close();

           // Columns 1 to 11 are 0/1 flags in the same order that symptomsMySQL maps to codes 1 to
           // 11; column 0 is not read.
           myCursorSymptoms = personalReportDB.getAllDataSymptoms(date);

           while (myCursorSymptoms.moveToNext()) {
               doubleVision = myCursorSymptoms.getInt(1);
               peripheral_vision_loss = myCursorSymptoms.getInt(2);
               dry_mouth = myCursorSymptoms.getInt(3);
               cephalalgia = myCursorSymptoms.getInt(4);
               dysarthia = myCursorSymptoms.getInt(5);
               swallowing = myCursorSymptoms.getInt(6);
               difficulty_breathing = myCursorSymptoms.getInt(7);
               dermatoses = myCursorSymptoms.getInt(8);
               dry_cough = myCursorSymptoms.getInt(9);
               wet_cough = myCursorSymptoms.getInt(10);
               cough_sleeping_time = myCursorSymptoms.getInt(11);

           }
           myCursorSymptoms.close();

           // Columns 1 to 6 are the time-of-day flags, which momentsMySQL maps to codes 1 to 6.
           myCursorMoment = personalReportDB.getAllDataMoments(date);

           while (myCursorMoment.moveToNext()) {
               morning = myCursorMoment.getInt(1);
               before_lunch = myCursorMoment.getInt(2);
               after_lunch = myCursorMoment.getInt(3);
               afternoon = myCursorMoment.getInt(4);
               before_sleep = myCursorMoment.getInt(5);
               sleep = myCursorMoment.getInt(6);

           }
           myCursorMoment.close();

           // Columns 1 to 22 hold the front-region flags in the order FrontBodyParts checks them.
           myCursorBodyRegionFront = personalReportDB.getAllDataBodyRegionFront(date);

           while (myCursorBodyRegionFront.moveToNext()) {
               f_belly_left = myCursorBodyRegionFront.getInt(1);
               f_belly_right = myCursorBodyRegionFront.getInt(2);
               f_groin_left = myCursorBodyRegionFront.getInt(3);
               f_groin_right = myCursorBodyRegionFront.getInt(4);
               f_thigh_left = myCursorBodyRegionFront.getInt(5);
               f_thigh_right = myCursorBodyRegionFront.getInt(6);
               f_knee_left = myCursorBodyRegionFront.getInt(7);
               f_knee_right = myCursorBodyRegionFront.getInt(8);

               f_lower_leg_left = myCursorBodyRegionFront.getInt(9);
               f_lower_leg_right = myCursorBodyRegionFront.getInt(10);
               f_foot_left = myCursorBodyRegionFront.getInt(11);
               f_foot_right = myCursorBodyRegionFront.getInt(12);
               f_chest_left = myCursorBodyRegionFront.getInt(13);
               f_chest_right = myCursorBodyRegionFront.getInt(14);
               f_neck = myCursorBodyRegionFront.getInt(15);
               f_head = myCursorBodyRegionFront.getInt(16);
               f_upper_arm_left = myCursorBodyRegionFront.getInt(17);
               f_upper_arm_right = myCursorBodyRegionFront.getInt(18);
               f_lower_arm_left = myCursorBodyRegionFront.getInt(19);
               f_lower_arm_right = myCursorBodyRegionFront.getInt(20);
               f_hand_left = myCursorBodyRegionFront.getInt(21);
               f_hand_right = myCursorBodyRegionFront.getInt(22);
           }
           myCursorBodyRegionFront.close();

           // Uses the same column layout as the front table; column 0 goes into back_id, which the
           // JSON does not include.
           myCursorBodyRegionBack = personalReportDB.getAllDataBodyRegionBack(date);

           while (myCursorBodyRegionBack.moveToNext()) {
               back_id = myCursorBodyRegionBack.getInt(0);
               b_belly_left = myCursorBodyRegionBack.getInt(1);
               b_belly_right = myCursorBodyRegionBack.getInt(2);
               b_groin_left = myCursorBodyRegionBack.getInt(3);
               b_groin_right = myCursorBodyRegionBack.getInt(4);
               b_thigh_left = myCursorBodyRegionBack.getInt(5);
               b_thigh_right = myCursorBodyRegionBack.getInt(6);
               b_knee_left = myCursorBodyRegionBack.getInt(7);
               b_knee_right = myCursorBodyRegionBack.getInt(8);

               b_lower_leg_left = myCursorBodyRegionBack.getInt(9);
               b_lower_leg_right = myCursorBodyRegionBack.getInt(10);
               b_foot_left = myCursorBodyRegionBack.getInt(11);
               b_foot_right = myCursorBodyRegionBack.getInt(12);
               b_chest_left = myCursorBodyRegionBack.getInt(13);
               b_chest_right = myCursorBodyRegionBack.getInt(14);
               b_neck = myCursorBodyRegionBack.getInt(15);
               b_head = myCursorBodyRegionBack.getInt(16);
               b_upper_arm_left = myCursorBodyRegionBack.getInt(17);
               b_upper_arm_right = myCursorBodyRegionBack.getInt(18);
               b_lower_arm_left = myCursorBodyRegionBack.getInt(19);
               b_lower_arm_right = myCursorBodyRegionBack.getInt(20);
               b_hand_left = myCursorBodyRegionBack.getInt(21);
               b_hand_right = myCursorBodyRegionBack.getInt(22);
           }
           myCursorBodyRegionBack.close();

           // The converters must run after the cursors fill the flag fields and before the JSON is
           // built, because the JSON reads the lists they append to.
           momentsMySQL();
           symptomsMySQL();
           FrontBodyParts();
           BackBodyParts();

           // Built by string concatenation: numeric fields are written bare, the date is wrapped
           // in quotes, and the note goes through JSONObject.quote so that quotes and backslashes
           // in it are escaped. A null note becomes JSON null. Each ArrayList's toString gives a
           // valid JSON array such as [1, 4, 9], or [] when no flag was set.
           json_data = "{"
                   + "\"" + "patientId" + "\":" + patientId +","+ "\""
                   + "date" + "\":" + "\"" + dateTimeReport +"\""+","+"\""
                   + "feeling" + "\":" + emotionValue +","+ "\""
                   + "stress" + "\":" + stressLevel +","+ "\""
                   + "menstruation" + "\":"   +menstruationValue +","+"\""
                   + "note" + "\":" + (notes == null ? "null" : JSONObject.quote(notes))  +","+"\""
                   + "dayTime" + "\":" + moments_mysql.toString()  +","+"\""
                   + "symptoms" + "\":" + symptoms_mysql.toString()  +","+"\""
                   + "frontPain" + "\":" + bodyRegionsFront_mysql.toString()  +","+"\""
                   + "backPain" + "\":" + bodyRegionsBack_mysql.toString()  +","+"\""
                   + "intakeMedication" + "\":" +adhereValue
                   + "}";

           Log.i(TAG, "Json Main Activity - Personal REPORT: " + json_data);
           // postMethod returns as soon as the request is queued. The local database is updated
           // later, and only if the server replies with parseable JSON containing "id".
           postMethod(json_data,context);
       }
    }

    /**
     * Adds a code for each symptom flag that equals exactly 1, so any other stored value counts as
     * absent. For example, doubleVision=1, dry_mouth=1 and wet_cough=1 give [1, 3, 10]; the codes
     * follow field order.
     */
    private void symptomsMySQL() {
        if (doubleVision == 1) {
            symptoms_mysql.add(1);
            symptoms_str.add(Symptoms.DOUBLE_VISION);
        }

        if (peripheral_vision_loss == 1) {
            symptoms_mysql.add(2);
            symptoms_str.add(Symptoms.VISION_LOSS);
        }

        if (dry_mouth == 1) {
            symptoms_mysql.add(3);
            symptoms_str.add(Symptoms.DRY_MOUTH);
        }

        if (cephalalgia == 1) {
            symptoms_mysql.add(4);
            symptoms_str.add(Symptoms.CEPHLALGIA);
        }

        if (dysarthia == 1) {
            symptoms_mysql.add(5);
            symptoms_str.add(Symptoms.DYSARTHRIA);
        }

        if (swallowing == 1) {
            symptoms_mysql.add(6);
            symptoms_str.add(Symptoms.SWALLOWING);
        }

        if (difficulty_breathing == 1) {
            symptoms_mysql.add(7);
            symptoms_str.add(Symptoms.BREATHING);
        }

        if (dermatoses == 1) {
            symptoms_mysql.add(8);
            symptoms_str.add(Symptoms.DERMATOSES);

        }

        if (dry_cough == 1) {
            symptoms_mysql.add(9);
            symptoms_str.add(Symptoms.DRY_COUGH);
        }

        if (wet_cough == 1) {
            symptoms_mysql.add(10);
            symptoms_str.add(Symptoms.WET_COUGH);
        }

        if (cough_sleeping_time == 1) {
            symptoms_mysql.add(11);
            symptoms_str.add(Symptoms.NIGHT_COUGH);
        }

    }

    /**
     * Follows the same pattern for times of day: morning=1 and sleep=1 give [1, 6], and MORNING
     * and SLEEP_TIME are added to moments_str.
     */
    private void momentsMySQL() {

        if (morning == 1) {
            moments_mysql.add(1);
            moments_str.add(Moment.MORNING);
        }

        if (before_lunch == 1) {
            moments_mysql.add(2);
            moments_str.add(Moment.BEFORE_LUNCH);
        }

        if (after_lunch == 1) {
            moments_mysql.add(3);
            moments_str.add(Moment.AFTER_LUNCH);
        }

        if (afternoon == 1) {
            moments_mysql.add(4);
            moments_str.add(Moment.AFTERNOON);
        }

        if (before_sleep == 1) {
            moments_mysql.add(5);
            moments_str.add(Moment.BEFORE_SLEEP);
        }

        if (sleep == 1) {
            moments_mysql.add(6);
            moments_str.add(Moment.SLEEP_TIME);
        }

    }


    /**
     * Maps front pain flags to region codes in a fixed order. Belly-left through lower-leg-left
     * get 1 to 9, and lower-leg-right through right hand get 11 to 23, so no region here produces
     * 10. For example, f_knee_left=1 and f_head=1 give [7, 17].
     */
    public void FrontBodyParts(){

        if (f_belly_left == 1) {
            bodyRegionsFront_mysql.add(1);

        }

        if (f_belly_right == 1) {
            bodyRegionsFront_mysql.add(2);
        }

        if (f_groin_left == 1) {
            bodyRegionsFront_mysql.add(3);
        }

        if (f_groin_right == 1) {
            bodyRegionsFront_mysql.add(4);
        }

        if (f_thigh_left == 1) {
            bodyRegionsFront_mysql.add(5);
        }

        if (f_thigh_right == 1) {
            bodyRegionsFront_mysql.add(6);
        }
        if (f_knee_left == 1) {
            bodyRegionsFront_mysql.add(7);
        }

        if (f_knee_right == 1) {
            bodyRegionsFront_mysql.add(8);
        }
        if (f_lower_leg_left == 1) {
            bodyRegionsFront_mysql.add(9);
        }
        // Lower-leg right is sent as 11, and each region after it continues from there.
        if (f_lower_leg_right == 1) {
            bodyRegionsFront_mysql.add(11);
        }
        if (f_foot_left == 1) {
            bodyRegionsFront_mysql.add(12);
        }
        if (f_foot_right == 1) {
            bodyRegionsFront_mysql.add(13);
        }
        if (f_chest_left == 1) {
            bodyRegionsFront_mysql.add(14);
        }
        if (f_chest_right == 1) {
            bodyRegionsFront_mysql.add(15);
        }
        if (f_neck == 1) {
            bodyRegionsFront_mysql.add(16);
        }
        if (f_head == 1) {
            bodyRegionsFront_mysql.add(17);
        }
        if (f_upper_arm_left == 1) {
            bodyRegionsFront_mysql.add(18);
        }
        if (f_upper_arm_right == 1) {
            bodyRegionsFront_mysql.add(19);
        }
        if (f_lower_arm_left == 1) {
            bodyRegionsFront_mysql.add(20);
        }
        if (f_lower_arm_right == 1) {
            bodyRegionsFront_mysql.add(21);
        }
        if (f_hand_left == 1) {
            bodyRegionsFront_mysql.add(22);
        }
        if (f_hand_right == 1) {
            bodyRegionsFront_mysql.add(23);
        }


    }

    /**
     * Uses the same code table as FrontBodyParts, so a region has the same code in frontPain and
     * backPain and differs only by the array it sits in. For example, b_hand_right=1 alone gives
     * [23].
     */
    public void BackBodyParts(){

        if (b_belly_left == 1) {
            bodyRegionsBack_mysql.add(1);

        }

        if (b_belly_right == 1) {
            bodyRegionsBack_mysql.add(2);
        }

        if (b_groin_left == 1) {
            bodyRegionsBack_mysql.add(3);
        }

        if (b_groin_right == 1) {
            bodyRegionsBack_mysql.add(4);
        }

        if (b_thigh_left == 1) {
            bodyRegionsBack_mysql.add(5);
        }

        if (b_thigh_right == 1) {
            bodyRegionsBack_mysql.add(6);
        }
        if (b_knee_left == 1) {
            bodyRegionsBack_mysql.add(7);
        }

        if (b_knee_right == 1) {
            bodyRegionsBack_mysql.add(8);
        }
        if (b_lower_leg_left == 1) {
            bodyRegionsBack_mysql.add(9);
        }
        if (b_lower_leg_right == 1) {
            bodyRegionsBack_mysql.add(11);
        }
        if (b_foot_left == 1) {
            bodyRegionsBack_mysql.add(12);
        }
        if (b_foot_right == 1) {
            bodyRegionsBack_mysql.add(13);
        }
        if (b_chest_left == 1) {
            bodyRegionsBack_mysql.add(14);
        }
        if (b_chest_right == 1) {
            bodyRegionsBack_mysql.add(15);
        }
        if (b_neck == 1) {
            bodyRegionsBack_mysql.add(16);
        }
        if (b_head == 1) {
            bodyRegionsBack_mysql.add(17);
        }
        if (b_upper_arm_left == 1) {
            bodyRegionsBack_mysql.add(18);
        }
        if (b_upper_arm_right == 1) {
            bodyRegionsBack_mysql.add(19);
        }
        if (b_lower_arm_left == 1) {
            bodyRegionsBack_mysql.add(20);
        }
        if (b_lower_arm_right == 1) {
            bodyRegionsBack_mysql.add(21);
        }
        if (b_hand_left == 1) {
            bodyRegionsBack_mysql.add(22);
        }
        if (b_hand_right == 1) {
            bodyRegionsBack_mysql.add(23);
        }

    }


    /**
     * Sends the JSON passed in as the parameter, which shadows the json_data field; the getBody
     * override below reads this parameter.
     */
    public void postMethod(String json_data, Context context){

        // Every post goes to the app's one request queue.
        RequestQueue requestQueue = EHealthApplication.getRequestQueue(context);

        // POSTs to URL; the anonymous subclass overrides the body and its content type so that the
        // JSON string is sent as the payload.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Parsing throws JSONException if the reply is not a JSON object or lacks an
                    // integer "id"; the catch below then prints the trace and no local update
                    // happens.
                    JSONObject object_response = new JSONObject(response);
                    int id = object_response.getInt("id");

                    // Reads date and the rating fields as they are when the response arrives, not
                    // when the request was queued, so any change to those fields in between
                    // changes what is stored.
                    personalReportDB.updateDataReport(id,date, emotionValue,stressLevel,menstruationValue,adhereValue,notes);

                    Log.i(TAG, "id_personal Report: " + id);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network and HTTP errors are only logged; nothing here retries the request or
                // touches the local report row.
                Log.i(TAG, "Error Message: "+ error.getMessage());

            }
        })
        {
            @Override
            public String getBodyContentType() {
                // Matches the bytes produced by getBody, which encodes with UTF-8.
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body yields a request without a payload. UTF-8 is a charset the Java
                    // platform must support, so the catch branch is not expected to run.
                    return json_data == null ? null : json_data.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    return null;
                }
            }
        };
        // Adding the request to the queue starts the asynchronous send, and the method returns
        // without waiting for the reply.
        requestQueue.add(stringRequest);

    }


}
