/*
 * Stores a patient's daily personal reports in a local SQLite database with five tables. The
 * reporting table is keyed by a date string. The symptoms, time-of-day moments, front body-region
 * and back body-region tables each have an autoincrement id and their own date text column. Insert
 * methods build a ContentValues map from caller data: enum sets become 0/1 flags and body-region
 * lists are copied by position. Each insert returns whether SQLite accepted the row. Read methods
 * return open Cursors filtered on the matching date column, which callers must close. A schema
 * version change drops all five tables and recreates them empty.
 */
package com.example.ehealth.lab.university.personal_report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;
import java.util.EnumSet;

public class PersonalReportDatabase extends SQLiteOpenHelper {

    /**
     * Tag for the Log.i output of getDataReportDate and getReportDate.
     */
    private static final String TAG = "PersonalReportDatabase";

    //Database Version
    private static final int DB_VERSION = 2;
    //Database Name
    private static final String DATABASE_NAME = "PersonalReporting.db";
    //Tables Name
    private static final String SYMPTOMS_TABLE = "symptoms_table";
    private static final String MOMENT_TABLE = "moment_table";
    private static final String WEAKNESS_FRONT_TABLE = "weakness_front_table";
    private static final String WEAKNESS_BACK_TABLE = "weakness_back_table";
    private static final String REPORTING_TABLE = "reporting_table";

    //Symptoms Tables
    private static final String ID_SYMPTOMS = "id_symptoms";
    private static final String DOUBLE_VISION	= "double_vision";
    private static final String PERIPHERAL_VISION_LOSS = "peripheral_vision_loss";
    private static final String DRY_MOUTH = "dry_mouth";
    private static final String CEPHALALGIA = "cephalalgia";
    private static final String DYSARTHIA = "dysarthia";
    private static final String SWALLOWING = "swallowing";
    private static final String DIF_BREATHING = "dif_breathing";
    private static final String DERMATOSES = "dermatoses";
    private static final String DRY_COUGH = "dry_cough";
    private static final String WET_COUGH = "wet_cough";
    private static final String SLEEP_COUGH = "sleep_cough";
    /**
     * The query in getAllDataSymptoms repeats this column name as a literal ("symp_date"), so
     * renaming the constant alone does not rename it in that query; the same holds for mom_date,
     * wf_date, wb_date, date and report_id in the other read methods.
     */
    private static final String SYMPTOMS_DATE = "symp_date";

    //Moment Tables
    private static final String ID_MOMENT = "id_moment";
    private static final String MORNING =  "morning";
    private static final String BEFORE_LUNCH = "before_lunch";
    private static final String AFTER_LUNCH = "after_lunch";
    private static final String AFTERNOON = "afternoon";
    private static final String BEFORE_SLEEP = "before_sleep";
    private static final String SLEEP =  "sleep";
    private static final String MOM_DATE = "mom_date";

    //Weakness Front Table
    private static final String ID_WEAKNESS_FRONT = "id_weakness_front";
    private static final String F_BELLY_LEFT = "f_belly_left";
    private static final String F_BELLY_RIGHT = "f_belly_right";
    private static final String F_GROIN_LEFT = "f_groin_left";
    private static final String F_GROIN_RIGHT = "f_groin_right";
    private static final String F_THIGH_LEFT = "f_thigh_left";
    private static final String F_THIGH_RIGHT = "f_thigh_right";
    private static final String F_KNEE_LEFT = "f_knee_left";
    private static final String F_KNEE_RIGHT = "f_knee_right";
    private static final String F_LOWER_LEG_LEFT = "f_lower_leg_left";
    private static final String F_LOWER_LEG_RIGHT = "f_lower_leg_right";
    private static final String F_FOOT_LEFT = "f_foot_left";
    private static final String F_FOOT_RIGHT = "f_foot_right";
    private static final String F_CHEST_LEFT = "f_chest_left";
    private static final String F_CHEST_RIGHT = "f_chest_right";
    private static final String F_NECK = "f_neck";
    private static final String F_HEAD = "f_head";
    private static final String F_UPPER_ARM_LEFT = "f_upper_arm_left";
    private static final String F_UPPER_ARM_RIGHT = "f_upper_arm_right";
    private static final String F_LOWER_ARM_LEFT = "f_lower_arm_left";
    private static final String F_LOWER_ARM_RIGHT = "f_lower_arm_right";
    private static final String F_HAND_LEFT = "f_hand_left";
    private static final String F_HAND_RIGHT = "f_hand_right";
    private static final String WF_DATE = "wf_date";

    //Weakness Back Table
    private static final String ID_WEAKNESS_BACK = "id_weakness_back";
    private static final String B_BELLY_LEFT = "b_belly_left";
    private static final String B_BELLY_RIGHT = "b_belly_right";
    private static final String B_GROIN_LEFT = "b_groin_left";
    private static final String B_GROIN_RIGHT = "b_groin_right";
    private static final String B_THIGH_LEFT = "b_thigh_left";
    private static final String B_THIGH_RIGHT = "b_thigh_right";
    private static final String B_KNEE_LEFT = "b_knee_left";
    private static final String B_KNEE_RIGHT = "b_knee_right";
    private static final String B_LOWER_LEG_LEFT = "b_lower_leg_left";
    private static final String B_LOWER_LEG_RIGHT = "b_lower_leg_right";
    private static final String B_FOOT_LEFT = "b_foot_left";
    private static final String B_FOOT_RIGHT = "b_foot_right";
    private static final String B_CHEST_LEFT = "b_chest_left";
    private static final String B_CHEST_RIGHT = "b_chest_right";
    private static final String B_NECK = "b_neck";
    private static final String B_HEAD = "b_head";
    private static final String B_UPPER_ARM_LEFT = "b_upper_arm_left";
    private static final String B_UPPER_ARM_RIGHT = "b_upper_arm_right";
    private static final String B_LOWER_ARM_LEFT = "b_lower_arm_left";
    private static final String B_LOWER_ARM_RIGHT = "b_lower_arm_right";
    private static final String B_HAND_LEFT = "b_hand_left";
    private static final String B_HAND_RIGHT = "b_hand_right";
    private static final String WB_DATE = "wb_date";

    //Reporting Table
    private static final String DATE = "date";
    private static final String EMOTION = "emotion";
    private static final String STRESS = "stress";
    private static final String MENSTRUATION = "menstruation";
    private static final String MEDICATION_ADHERENCE = "medsAdherence";
    private static final String NOTES = "notes";
    private static final String DATE_REP = "date_rep";
    /**
     * Declared last in CREATE_REPORTING_TABLE, so it sits at column index 7 (date 0, emotion 1,
     * stress 2, menstruation 3, medsAdherence 4, notes 5, date_rep 6), the index getPRId reads.
     */
    private static final String REPORT_ID = "report_id";

    /**
     * SQLiteOpenHelper opens the file lazily; the first getWritableDatabase or getReadableDatabase
     * call runs onCreate for a new file or onUpgrade when the stored version is below DB_VERSION.
     */
    public PersonalReportDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // Symptom columns are INT flags that insertRecordForSymptoms fills with 0 or 1; the
        // autoincrement id lets several rows share the same symp_date.
        final String CREATE_SYMPTOMS_TABLE = "CREATE TABLE " + SYMPTOMS_TABLE
                + "(" + ID_SYMPTOMS + " INTEGER PRIMARY KEY AUTOINCREMENT, " + DOUBLE_VISION
                + " INT, " + PERIPHERAL_VISION_LOSS + " INT, " + DRY_MOUTH
                + " INT, " + CEPHALALGIA + " INT, " + DYSARTHIA
                + " INT, " + SWALLOWING + " INT, " + DIF_BREATHING
                + " INT, " + DERMATOSES + " INT, " + DRY_COUGH
                + " INT, " + WET_COUGH + " INT, "
                + SLEEP_COUGH + " INT, " + SYMPTOMS_DATE + " TEXT)";

        // Six INT flag columns, written as 0 or 1 by insertRecordForMoment, plus the date text.
        final String CREATE_MOMENT_TABLE = "CREATE TABLE " + MOMENT_TABLE
                + "(" + ID_MOMENT + " INTEGER PRIMARY KEY AUTOINCREMENT, " + MORNING
                + " INT, " + BEFORE_LUNCH + " INT, " + AFTER_LUNCH
                + " INT, " + AFTERNOON + " INT, " + BEFORE_SLEEP
                + " INT, " + SLEEP + " INT, "
                + MOM_DATE + " TEXT)";

        // Column order here matches list indexes 0 to 21 in insertRecordForBodyRegionsFront, from
        // f_belly_left at 0 to f_hand_right at 21, so inserting a region means changing both
        // places together.
        final String CREATE_WEAKNESS_TABLE_FRONT = "CREATE TABLE " + WEAKNESS_FRONT_TABLE
                + "(" + ID_WEAKNESS_FRONT + " INTEGER PRIMARY KEY AUTOINCREMENT, " + F_BELLY_LEFT
                + " INT, " + F_BELLY_RIGHT + " INT, " + F_GROIN_LEFT
                + " INT, " + F_GROIN_RIGHT + " INT, " + F_THIGH_LEFT
                + " INT, " + F_THIGH_RIGHT + " INT, " + F_KNEE_LEFT
                + " INT, " + F_KNEE_RIGHT + " INT, "+ F_LOWER_LEG_LEFT
                + " INT, " + F_LOWER_LEG_RIGHT + " INT, "+ F_FOOT_LEFT
                + " INT, "+ F_FOOT_RIGHT + " INT, " + F_CHEST_LEFT
                + " INT, " + F_CHEST_RIGHT + " INT, " + F_NECK
                + " INT, " + F_HEAD + " INT, " + F_UPPER_ARM_LEFT
                + " INT, " + F_UPPER_ARM_RIGHT + " INT, " + F_LOWER_ARM_LEFT
                + " INT, " + F_LOWER_ARM_RIGHT + " INT, " + F_HAND_LEFT
                + " INT, " + F_HAND_RIGHT +", " +WF_DATE+ " TEXT)";

        // Same 22-region layout as the front table with b_ prefixes, filled by
        // insertRecordForBodyRegionsBack from list indexes 0 to 21.
        final String CREATE_WEAKNESS_TABLE_BACK = "CREATE TABLE " + WEAKNESS_BACK_TABLE
                + "(" + ID_WEAKNESS_BACK + " INTEGER PRIMARY KEY AUTOINCREMENT, " + B_BELLY_LEFT
                + " INT, " + B_BELLY_RIGHT + " INT, " + B_GROIN_LEFT
                + " INT, " + B_GROIN_RIGHT + " INT, " + B_THIGH_LEFT
                + " INT, " + B_THIGH_RIGHT + " INT, " + B_KNEE_LEFT
                + " INT, " + B_KNEE_RIGHT + " INT, "+ B_LOWER_LEG_LEFT
                + " INT, " + B_LOWER_LEG_RIGHT + " INT, "+ B_FOOT_LEFT
                + " INT, "+ B_FOOT_RIGHT + " INT, " + B_CHEST_LEFT
                + " INT, " + B_CHEST_RIGHT + " INT, " + B_NECK
                + " INT, " + B_HEAD + " INT, " + B_UPPER_ARM_LEFT
                + " INT, " + B_UPPER_ARM_RIGHT + " INT, " + B_LOWER_ARM_LEFT
                + " INT, " + B_LOWER_ARM_RIGHT + " INT, " + B_HAND_LEFT
                + " INT, " + B_HAND_RIGHT +", " +WB_DATE+ " TEXT)";

        // The date column is the primary key, so at most one report exists per date string and a
        // second insert with the same date is rejected. Column order fixes report_id at index 7
        // for getPRId.
        final String CREATE_REPORTING_TABLE = "CREATE TABLE " + REPORTING_TABLE
                + "(" + DATE + " TEXT PRIMARY KEY, "+ EMOTION + " INT, "+ STRESS + " INT, "
                + MENSTRUATION + " INT, "+ MEDICATION_ADHERENCE + " INT, "+ NOTES + " TEXT, "
                + DATE_REP + " TEXT, "+ REPORT_ID + " INT)";

        //Create tables

        //tables for symptoms
        db.execSQL(CREATE_SYMPTOMS_TABLE);

        //Table for moments
        db.execSQL(CREATE_MOMENT_TABLE);

        //Table for weakness front
         db.execSQL(CREATE_WEAKNESS_TABLE_FRONT);

        //Table for weakness back
        db.execSQL(CREATE_WEAKNESS_TABLE_BACK);

        //Table for reporting
        db.execSQL(CREATE_REPORTING_TABLE);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every upgrade discards all stored rows, whatever oldVersion is; with DB_VERSION 2, a
        // file created at version 1 comes back with five empty tables.
        db.execSQL("DROP TABLE IF EXISTS " + SYMPTOMS_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + MOMENT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + WEAKNESS_FRONT_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + WEAKNESS_BACK_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + REPORTING_TABLE);
        // Recreates the tables after the drops so later inserts find them.
        onCreate(db);
    }

    /**
     * Adds one report row. date is the key used for lookups and updates, cDate is stored
     * separately in date_rep, and reportId goes into report_id. Returns false when SQLite refuses
     * the row; for example, calling it twice with the same date string makes the second call
     * return false.
     */
    public boolean insertRecordForReport(int reportId, String date, int emotion, int stress, int menstruation, int medsAdhere, String notes, String cDate){


        // Gets the data repository in write mode
        SQLiteDatabase db = getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues contentValues = new ContentValues();
        contentValues.put(DATE, date); //date is the primary Key
        contentValues.put(EMOTION, emotion);
        contentValues.put(STRESS, stress);
        contentValues.put(MENSTRUATION, menstruation);
        contentValues.put(MEDICATION_ADHERENCE, medsAdhere);
        contentValues.put(NOTES, notes);
        contentValues.put(DATE_REP, cDate);
        contentValues.put(REPORT_ID, reportId);

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(REPORTING_TABLE, null, contentValues);

        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, such as on a
        // duplicate primary key.
        return (newRowId != -1);

    }

    /**
     * Returns the number of report rows.
     */
    public int countRows(){
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds and an empty table gives
        // 0.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + REPORTING_TABLE, null);
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /**
     * Walks every report row and keeps report_id from the last row the cursor visits, so it
     * returns 0 on an empty table. With rows whose report_id values are visited as 3 then 5, it
     * returns 5.
     */
    public int getPRId(){
        SQLiteDatabase db = this.getReadableDatabase();
        int id = 0;

        Cursor recordsPR = db.rawQuery("SELECT * FROM " + REPORTING_TABLE, null);

        while (recordsPR.moveToNext()){
            // Index 7 is report_id given the column order in CREATE_REPORTING_TABLE; reordering
            // that statement changes what this reads.
            id = recordsPR.getInt(7);
        }
        recordsPR.close();

        return id;
    }

    /**
     * Rewrites report_id, emotion, stress, menstruation, medsAdherence and notes of the row whose
     * date equals the given one. Because date is the key, at most one row changes. date_rep is
     * left as stored. When no row has that date, nothing is written and no error is raised.
     */
    public void updateDataReport(int idR, String date, int emotion, int stress, int menstruation, int adhere, String comm) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(REPORT_ID, idR);
        contentValues.put(EMOTION, emotion);
        contentValues.put(STRESS, stress);
        contentValues.put(MENSTRUATION, menstruation);
        contentValues.put(MEDICATION_ADHERENCE, adhere);
        contentValues.put(NOTES, comm);

        SQLiteDatabase db = this.getWritableDatabase();
        db.update(REPORTING_TABLE, contentValues,"date=?",new String[]{String.valueOf(date)});
        // Closes the shared connection after the update; the helper's next getWritableDatabase or
        // getReadableDatabase call opens it again.
        db.close();
    }

    /**
     * Writes one symptoms row, storing 1 for each enum constant in the set and 0 for the rest, so
     * an empty set stores all zeros. Some enum and column names differ: VISION_LOSS goes to
     * peripheral_vision_loss, CEPHLALGIA to cephalalgia, DYSARTHRIA to dysarthia, BREATHING to
     * dif_breathing and NIGHT_COUGH to sleep_cough. For example, {DRY_COUGH, NIGHT_COUGH} sets
     * dry_cough and sleep_cough to 1 and the other nine flags to 0.
     */
    public boolean insertRecordForSymptoms(EnumSet<Symptoms> diarySymptoms, String date){


        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues contentValues = new ContentValues();
        if (diarySymptoms.contains(Symptoms.DOUBLE_VISION)) {
            contentValues.put(DOUBLE_VISION, 1);
        } else {
            contentValues.put(DOUBLE_VISION, 0);
        }
        if (diarySymptoms.contains(Symptoms.VISION_LOSS)) {
            contentValues.put(PERIPHERAL_VISION_LOSS, 1);
        } else {
            contentValues.put(PERIPHERAL_VISION_LOSS, 0);
        }
        if (diarySymptoms.contains(Symptoms.DRY_MOUTH)) {
            contentValues.put(DRY_MOUTH, 1);
        } else {
            contentValues.put(DRY_MOUTH, 0);
        }
        if (diarySymptoms.contains(Symptoms.CEPHLALGIA)) {
            contentValues.put(CEPHALALGIA, 1);
        } else {
            contentValues.put(CEPHALALGIA, 0);
        }
        if (diarySymptoms.contains(Symptoms.DYSARTHRIA)) {
            contentValues.put(DYSARTHIA, 1);
        } else {
            contentValues.put(DYSARTHIA, 0);
        }
        if (diarySymptoms.contains(Symptoms.SWALLOWING)) {
            contentValues.put(SWALLOWING, 1);
        } else {
            contentValues.put(SWALLOWING, 0);
        }
        if (diarySymptoms.contains(Symptoms.BREATHING)) {
            contentValues.put(DIF_BREATHING, 1);
        } else {
            contentValues.put(DIF_BREATHING, 0);
        }
        if (diarySymptoms.contains(Symptoms.DERMATOSES)) {
            contentValues.put(DERMATOSES, 1);
        } else {
            contentValues.put(DERMATOSES, 0);
        }
        if (diarySymptoms.contains(Symptoms.DRY_COUGH)) {
            contentValues.put(DRY_COUGH, 1);
        } else {
            contentValues.put(DRY_COUGH, 0);
        }
        if (diarySymptoms.contains(Symptoms.WET_COUGH)) {
            contentValues.put(WET_COUGH, 1);
        } else {
            contentValues.put(WET_COUGH, 0);
        }
        if (diarySymptoms.contains(Symptoms.NIGHT_COUGH)) {
            contentValues.put(SLEEP_COUGH, 1);
        } else {
            contentValues.put(SLEEP_COUGH, 0);
        }
        // Rows are found again only through this date, via getAllDataSymptoms.
        contentValues.put(SYMPTOMS_DATE, date);

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(SYMPTOMS_TABLE, null, contentValues);

        // True when insert produced a row id, false on -1.
        return (newRowId != -1);

    }

    /**
     * Writes one moments row with a 0/1 flag per time of day. SLEEP_TIME maps to the sleep column
     * and the other five constants to columns of the same name. An empty set stores six zeros.
     */
    public boolean insertRecordForMoment(EnumSet<Moment> diaryMoments, String date){


        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues contentValues = new ContentValues();
        if (diaryMoments.contains(Moment.MORNING)) {
            contentValues.put(MORNING, 1);
        } else {
            contentValues.put(MORNING, 0);
        }
        if (diaryMoments.contains(Moment.BEFORE_LUNCH)) {
            contentValues.put(BEFORE_LUNCH, 1);
        } else {
            contentValues.put(BEFORE_LUNCH, 0);
        }
        if (diaryMoments.contains(Moment.AFTER_LUNCH)) {
            contentValues.put(AFTER_LUNCH, 1);
        } else {
            contentValues.put(AFTER_LUNCH, 0);
        }
        if (diaryMoments.contains(Moment.AFTERNOON)) {
            contentValues.put(AFTERNOON, 1);
        } else {
            contentValues.put(AFTERNOON, 0);
        }
        if (diaryMoments.contains(Moment.BEFORE_SLEEP)) {
            contentValues.put(BEFORE_SLEEP, 1);
        } else {
            contentValues.put(BEFORE_SLEEP, 0);
        }
        if (diaryMoments.contains(Moment.SLEEP_TIME)) {
            contentValues.put(SLEEP, 1);
        } else {
            contentValues.put(SLEEP, 0);
        }
        contentValues.put(MOM_DATE, date);

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(MOMENT_TABLE, null, contentValues);

        return (newRowId != -1);
    }

    /**
     * Copies list index i into the i-th region column, 0 to 21, in CREATE_WEAKNESS_TABLE_FRONT
     * order. The list needs at least 22 entries, or ArrayList.get throws IndexOutOfBoundsException
     * before anything is written; entries past index 21 are ignored. For example, index 15 lands
     * in f_head and index 21 in f_hand_right.
     */
    public boolean insertRecordForBodyRegionsFront(ArrayList<Integer> BodyRegions, String date){

        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues contentValues = new ContentValues();
        contentValues.put(F_BELLY_LEFT, BodyRegions.get(0));
        contentValues.put(F_BELLY_RIGHT, BodyRegions.get(1));
        contentValues.put(F_GROIN_LEFT, BodyRegions.get(2));
        contentValues.put(F_GROIN_RIGHT, BodyRegions.get(3));
        contentValues.put(F_THIGH_LEFT, BodyRegions.get(4));
        contentValues.put(F_THIGH_RIGHT, BodyRegions.get(5));
        contentValues.put(F_KNEE_LEFT, BodyRegions.get(6));
        contentValues.put(F_KNEE_RIGHT, BodyRegions.get(7));
        contentValues.put(F_LOWER_LEG_LEFT, BodyRegions.get(8));
        contentValues.put(F_LOWER_LEG_RIGHT, BodyRegions.get(9));
        contentValues.put(F_FOOT_LEFT, BodyRegions.get(10));
        contentValues.put(F_FOOT_RIGHT, BodyRegions.get(11));
        contentValues.put(F_CHEST_LEFT, BodyRegions.get(12));
        contentValues.put(F_CHEST_RIGHT, BodyRegions.get(13));
        contentValues.put(F_NECK, BodyRegions.get(14));
        contentValues.put(F_HEAD, BodyRegions.get(15));
        contentValues.put(F_UPPER_ARM_LEFT, BodyRegions.get(16));
        contentValues.put(F_UPPER_ARM_RIGHT, BodyRegions.get(17));
        contentValues.put(F_LOWER_ARM_LEFT, BodyRegions.get(18));
        contentValues.put(F_LOWER_ARM_RIGHT, BodyRegions.get(19));
        contentValues.put(F_HAND_LEFT, BodyRegions.get(20));
        contentValues.put(F_HAND_RIGHT, BodyRegions.get(21));
        // The row is read back only by this date, through getAllDataBodyRegionFront.
        contentValues.put(WF_DATE,date);

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(WEAKNESS_FRONT_TABLE, null, contentValues);

        return (newRowId != -1);
    }

    /**
     * Same index-to-column mapping as the front method, into the b_ columns: index 0 is
     * b_belly_left and index 21 is b_hand_right. The list again needs at least 22 entries.
     */
    public boolean insertRecordForBodyRegionsBack(ArrayList<Integer> BodyRegions, String date){

        // Gets the data repository in write mode
        SQLiteDatabase db = this.getWritableDatabase();
        // Create a new map of values, where column names are the keys
        ContentValues contentValues = new ContentValues();
        contentValues.put(B_BELLY_LEFT, BodyRegions.get(0));
        contentValues.put(B_BELLY_RIGHT, BodyRegions.get(1));
        contentValues.put(B_GROIN_LEFT, BodyRegions.get(2));
        contentValues.put(B_GROIN_RIGHT, BodyRegions.get(3));
        contentValues.put(B_THIGH_LEFT, BodyRegions.get(4));
        contentValues.put(B_THIGH_RIGHT, BodyRegions.get(5));
        contentValues.put(B_KNEE_LEFT, BodyRegions.get(6));
        contentValues.put(B_KNEE_RIGHT, BodyRegions.get(7));
        contentValues.put(B_LOWER_LEG_LEFT, BodyRegions.get(8));
        contentValues.put(B_LOWER_LEG_RIGHT, BodyRegions.get(9));
        contentValues.put(B_FOOT_LEFT, BodyRegions.get(10));
        contentValues.put(B_FOOT_RIGHT, BodyRegions.get(11));
        contentValues.put(B_CHEST_LEFT, BodyRegions.get(12));
        contentValues.put(B_CHEST_RIGHT, BodyRegions.get(13));
        contentValues.put(B_NECK, BodyRegions.get(14));
        contentValues.put(B_HEAD, BodyRegions.get(15));
        contentValues.put(B_UPPER_ARM_LEFT, BodyRegions.get(16));
        contentValues.put(B_UPPER_ARM_RIGHT, BodyRegions.get(17));
        contentValues.put(B_LOWER_ARM_LEFT, BodyRegions.get(18));
        contentValues.put(B_LOWER_ARM_RIGHT, BodyRegions.get(19));
        contentValues.put(B_HAND_LEFT, BodyRegions.get(20));
        contentValues.put(B_HAND_RIGHT, BodyRegions.get(21));
        contentValues.put(WB_DATE,date);

        // Insert the new row, returning the primary key value of the new row
        long newRowId = db.insert(WEAKNESS_BACK_TABLE, null, contentValues);

        return (newRowId != -1);
    }

    /**
     * Returns an open Cursor positioned before its first row, holding at most one row because date
     * is the reporting key; the caller must move and close it.
     */
    public Cursor getDataReportDate(String date){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_report = db.rawQuery("SELECT * FROM " + REPORTING_TABLE + " WHERE date = ?", new String[]{String.valueOf(date)});
        // Logs the Cursor object's own string form, not the column values.
        Log.i(TAG, "getDataReportDate: " + cursor_report.toString());
        return cursor_report;
    }

    /**
     * Returns nothing. It looks up the report for myDate and only logs the requested date and
     * column 0 (date) of the matching row, or an empty string when no row matches.
     */
    public void getReportDate(String myDate){
        String date = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_report = db.rawQuery("SELECT * FROM " + REPORTING_TABLE + " WHERE date = ?", new String[]{String.valueOf(myDate)});
        while (cursor_report.moveToNext()){
            date = cursor_report.getString(0);
        }
        cursor_report.close();
        Log.i(TAG, "myDate: " + myDate);
        Log.i(TAG, "date: " + date);
    }

    /**
     * Every report row, unfiltered and unordered; the caller must close the Cursor.
     */
    public Cursor getAllDataReport(){
        Cursor cursor_report = this.getReadableDatabase().rawQuery("SELECT * FROM " + REPORTING_TABLE, null);
        return cursor_report;
    }

    /**
     * The int id is concatenated into the SQL text instead of passed as a bind argument. report_id
     * has no uniqueness constraint, so the Cursor can hold several rows; the caller closes it.
     */
    public Cursor getAllDataReportID(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_report = db.rawQuery("SELECT * FROM " + REPORTING_TABLE + " WHERE report_id = " + id, null);
        return cursor_report;
    }

    /**
     * Can return several rows for one date, since each insertRecordForSymptoms call adds a row
     * with its own id; the caller closes the Cursor.
     */
    public Cursor getAllDataSymptoms(String date){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_symptoms = db.rawQuery("SELECT * FROM " + SYMPTOMS_TABLE + " WHERE symp_date = ?", new String[]{String.valueOf(date)});
        return cursor_symptoms;
    }

    /**
     * As with symptoms, repeated insertRecordForMoment calls for one date give several matching
     * rows; the caller closes the Cursor.
     */
    public Cursor getAllDataMoments(String date){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_moments = db.rawQuery("SELECT * FROM " + MOMENT_TABLE + " WHERE mom_date = ?", new String[]{String.valueOf(date)});
        return cursor_moments;
    }

    /**
     * Column order in the returned rows is id first, then the 22 regions, then wf_date. The caller
     * closes the Cursor.
     */
    public Cursor getAllDataBodyRegionFront(String date){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_body_front = db.rawQuery("SELECT * FROM " + WEAKNESS_FRONT_TABLE + " WHERE wf_date = ?", new String[]{String.valueOf(date)});
        return cursor_body_front;
    }

    /**
     * Same layout as the front query with b_ columns and wb_date; the caller closes the Cursor.
     */
    public Cursor getAllDataBodyRegionBack(String date){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor_body_back = db.rawQuery("SELECT * FROM " + WEAKNESS_BACK_TABLE + " WHERE wb_date = ?", new String[]{String.valueOf(date)});
        return cursor_body_back;
    }

    /**
     * Loads every report row just to count them; the result equals countRows().
     */
    public int getCountOfReports(){
        Cursor count_cursor = this.getReadableDatabase().rawQuery("SELECT * FROM " + REPORTING_TABLE, null);
        int count = count_cursor.getCount();
        count_cursor.close();
        return count;
    }
}
