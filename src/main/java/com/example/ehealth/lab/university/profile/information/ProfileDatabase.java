/*
 * Keeps the user's profile and a creation date in a local SQLite database through Android's
 * SQLiteOpenHelper, which calls onCreate to build both tables the first time the database file is
 * opened. Profile writes go through insertProfileInformation or updateData, which turn a list of
 * diagnosis names into 0/1 columns. Reads either scan every profile row and keep the last row's
 * value, or hand the whole table out as a Cursor from getAllData. The single-value readers pick
 * columns by position, so they depend on the column order fixed in onCreate. The creation-date
 * table has one text column, filled by insertCreationDate and read back by getCreationDate.
 */
package com.example.ehealth.lab.university.profile.information;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class ProfileDatabase extends SQLiteOpenHelper {

    private static final String TAG = "ProfileDatabase";

    /**
     * Passed to SQLiteOpenHelper; raising it on an existing install makes the helper call
     * onUpgrade instead of onCreate.
     */
    private static final int DB_VERSION = 10;
    /**
     * File name on the device; changing it makes the helper open a different, empty database.
     */
    private static final String DATABASE_NAME = "ProfileDatabese.db";
    private static final String PROFILE_TABLE = "profile";
    private static final String CREATION_DATE_TABLE = "creationDateTable";

    private static final String ID = "id";
    private static final String NAME = "name";
    private static final String GENDER = "gender";
    private static final String DATE_OF_BIRTH = "birth";
    private static final String HEIGHT = "height";
    private static final String WEIGHT = "weight";
    private static final String DIABETES = "diabetes";
    private static final String HYPERTENSION = "hypertension";
    private static final String ASTHMA = "asthma";
    private static final String THYROID_CANCER = "thyroid_cancer";
    private static final String BREAST_CANCER = "breast_cancer";
    private static final String NOTIFICATION = "notification";
    private static final String REMIND_TIME = "remindTime";
    private static final String SEND_FLAG = "send_flag";
    private static final String INSTALLATION_DATE = "installation_date";
    private static final String ACCEPT = "accept";
    private static final String DATE = "date";

    public ProfileDatabase(Context context){
        super (context, DATABASE_NAME, null, DB_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // This column order fixes the positions read by index elsewhere: id 0, name 1, gender 2,
        // birth 3, weight 4, height 5, the five diagnosis flags 6 to 10, notification 11,
        // remindTime 12, send_flag 13, installation_date 14, accept 15. No primary key or
        // constraint is declared, so repeated inserts add further rows.
        String CREATE_PROFILE_TABLE = "CREATE TABLE " + PROFILE_TABLE + "(" + ID + " INT, " +
                NAME + " TEXT, " + GENDER + " INT, " + DATE_OF_BIRTH + " TEXT, " + WEIGHT + " INT, " + HEIGHT + " INT, " + DIABETES
                + " INT, " + HYPERTENSION + " INT, " + ASTHMA + " INT, " + THYROID_CANCER + " INT, " + BREAST_CANCER + " INT, " +
                NOTIFICATION + " INT, " + REMIND_TIME + " TEXT, " + SEND_FLAG + " INT, " + INSTALLATION_DATE + " TEXT, " + ACCEPT
                + " INT)";

        String CREATE_CREATION_DATE_TABLE = "CREATE TABLE " + CREATION_DATE_TABLE + "("+DATE + " TEXT" + ")";

        Log.i(TAG, "DB_VERSION"+ DB_VERSION);
        db.execSQL(CREATE_PROFILE_TABLE);
        db.execSQL(CREATE_CREATION_DATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs the version change; existing tables and rows are left as they are, so a column
        // added in onCreate does not reach databases that already exist.
        Log.i(TAG, "onUpgrade() from " + oldVersion + " to " + newVersion);
    }

    /**
     * Adds one profile row and returns true unless SQLite reports failure with -1. diagnosis must
     * be non-null, and each flag column gets 1 only when the list holds the exact lower-case name:
     * ["asthma", "Diabetes"] stores asthma=1 and diabetes=0, because contains compares strings
     * exactly.
     */
    public boolean insertProfileInformation(int id, String name, int gender, String birth, int weight, int height,
                                            ArrayList<String> diagnosis, int notification, String remind_time, int send_flag,
                                            String installation_date, int accept) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(NAME, name);
        contentValues.put(GENDER, gender);
        contentValues.put(DATE_OF_BIRTH, birth);
        contentValues.put(HEIGHT, height);
        contentValues.put(WEIGHT, weight);

        if(diagnosis.contains("diabetes")) contentValues.put(DIABETES, 1);
        else contentValues.put(DIABETES, 0);

        if(diagnosis.contains("hypertension")) contentValues.put(HYPERTENSION, 1);
        else contentValues.put(HYPERTENSION, 0);

        if(diagnosis.contains("asthma")) contentValues.put(ASTHMA, 1);
        else contentValues.put(ASTHMA, 0);

        if(diagnosis.contains("thyroid_cancer")) contentValues.put(THYROID_CANCER, 1);
        else contentValues.put(THYROID_CANCER, 0);

        if(diagnosis.contains("breast_cancer")) contentValues.put(BREAST_CANCER, 1);
        else contentValues.put(BREAST_CANCER, 0);

        contentValues.put(NOTIFICATION, notification);
        contentValues.put(REMIND_TIME, remind_time);
        contentValues.put(SEND_FLAG, send_flag);
        contentValues.put(INSTALLATION_DATE, installation_date);
        contentValues.put(ACCEPT, accept);

        long result = db.insert(PROFILE_TABLE, null, contentValues);
        return result != -1;
    }

    /**
     * Appends a date row; earlier rows stay in the table, and getCreationDate returns the last one
     * the query yields.
     */
    public boolean insertCreationDate(String creation_Date){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put(DATE,creation_Date);
        Log.i(TAG, "DATEEEEEE "+creation_Date);

        long result = db.insert(CREATION_DATE_TABLE, null, contentValues);
        return result != -1;
    }

    /**
     * Walks every row and keeps the last value the cursor yields, returning an empty string when
     * the table has no rows.
     */
    public String getCreationDate(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ CREATION_DATE_TABLE;
        Cursor dates = db.rawQuery(query, null);
        String mDate= "";
        while (dates.moveToNext()){
            mDate = dates.getString(0);
        }
        dates.close();
        return mDate;
    }

    /**
     * Returns column 0 (id) of the last profile row scanned, or 0 when no profile exists, so an
     * empty table looks the same as a stored id of 0.
     */
    public int getUserId(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ PROFILE_TABLE;
        Cursor ids = db.rawQuery(query, null);
        int mID = 0;
        while (ids.moveToNext()){
            mID = ids.getInt(0);
        }
        ids.close();
        return mID;
    }

    /**
     * Index 13 is send_flag in the onCreate column order; an empty table gives 0.
     */
    public int getSendFlag(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ PROFILE_TABLE;
        Cursor flags = db.rawQuery(query, null);
        int flag = 0;
        while (flags.moveToNext()){
            flag = flags.getInt(13);
        }
        flags.close();
        return flag;
    }

    /**
     * Index 15 is accept in the onCreate column order; an empty table gives 0.
     */
    public int getAccept(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ PROFILE_TABLE;
        Cursor accepts = db.rawQuery(query, null);
        int accept = 0;
        while (accepts.moveToNext()){
            accept = accepts.getInt(15);
        }
        accepts.close();
        return accept;
    }

    /**
     * Returns an open cursor over all profile columns; the caller owns it and must close it, as
     * PdfCreator.UserPersonalInformation does.
     */
    public Cursor getAllData(){
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM "+ PROFILE_TABLE;
        Cursor data = db.rawQuery(query, null);
        return data;
    }

    /**
     * Returns the number of profile rows.
     */
    public int countRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        String count = "SELECT count(*) FROM "+PROFILE_TABLE;
        Cursor mcursor = db.rawQuery(count, null);
        // count(*) always yields exactly one row, so moveToFirst has a row to land on even when
        // the table is empty; the result is then 0.
        mcursor.moveToFirst();
        int rowCount = mcursor.getInt(0);
        mcursor.close();
        return rowCount;
    }

    /**
     * Overwrites the profile fields, using the same diagnosis-to-flag mapping as
     * insertProfileInformation.
     */
    public void updateData(int id, String name, int gender, String birth, int weight, int height,
                           ArrayList<String> diagnosis, int notification, String remind_time, int send_flag,
                           String installation_date, int accept) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(ID,id);
        contentValues.put(NAME,name);
        contentValues.put(GENDER,gender);
        contentValues.put(DATE_OF_BIRTH,birth);
        contentValues.put(WEIGHT,weight);
        contentValues.put(HEIGHT,height);

        if(diagnosis.contains("diabetes")) contentValues.put(DIABETES, 1);
        else contentValues.put(DIABETES, 0);

        if(diagnosis.contains("hypertension")) contentValues.put(HYPERTENSION, 1);
        else contentValues.put(HYPERTENSION, 0);

        if(diagnosis.contains("asthma")) contentValues.put(ASTHMA, 1);
        else contentValues.put(ASTHMA, 0);

        if(diagnosis.contains("thyroid_cancer")) contentValues.put(THYROID_CANCER, 1);
        else contentValues.put(THYROID_CANCER, 0);

        if(diagnosis.contains("breast_cancer")) contentValues.put(BREAST_CANCER, 1);
        else contentValues.put(BREAST_CANCER, 0);

        contentValues.put(NOTIFICATION,notification);
        contentValues.put(REMIND_TIME,remind_time);
        contentValues.put(SEND_FLAG,send_flag);
        contentValues.put(INSTALLATION_DATE,installation_date);
        contentValues.put(ACCEPT,accept);

        SQLiteDatabase db = getWritableDatabase();
        // A null where clause updates every row in the table, and nothing is inserted when the
        // table is empty, so a row must first exist from insertProfileInformation.
        db.update(PROFILE_TABLE, contentValues,null, null);
        // Closes the helper's connection; later calls open it again through getWritableDatabase or
        // getReadableDatabase.
        db.close();
    }
}
