package com.example.ehealth.lab.university.medications.medicationAdherence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MedicationAdherenceDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "MedicationAdherence.db";
    private static final int DB_VERSION = 1;
    private static final String MEDICATION_ADHERENCE_TABLE = "medication_adherence";
    private static final String DATE = "date";
    private static final String ADHERE = "adhere";
    private static final String ID = "id";

    // Constructor
    public MedicationAdherenceDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /** Creates the table when the database is first created */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The date column is the primary key, so the table holds at most one row per date,
        // whatever the medication id. A second insert for a date already stored fails.
        String create_table = "CREATE TABLE " + MEDICATION_ADHERENCE_TABLE + "(" + DATE + " TEXT PRIMARY KEY, " + ADHERE + " INT, " + ID + " INT)";
        db.execSQL(create_table);
    }

    /** This method works when we increment database_version */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored adherence row is lost when DB_VERSION is raised; the table is made anew.
        db.execSQL("DROP TABLE IF EXISTS " + MEDICATION_ADHERENCE_TABLE);
        onCreate(db);
    }

    /**
     * This method allows us to downgrade and use the same version of database
     * @param  db              := Be able to update our database
     * @param  oldVersion      := The old version of our database
     * @param  newVersion      := The new version of our database
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Setting the stored version back to oldVersion keeps the existing tables and data. The
        // default SQLiteOpenHelper.onDowngrade throws instead.
        db.setVersion(oldVersion);
    }

    /**
     * Insert the date, if patient adhered in the medication and ID in database
     * @param date             := date of this entry
     * @param adhere           := if they adhered or not
     * @param id               := id of the medication
     */
    public boolean insertRecordForAdherence(String date, int adhere, int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DATE, date);
        contentValues.put(ADHERE, adhere);
        contentValues.put(ID, id);
        long result = db.insert(MEDICATION_ADHERENCE_TABLE, null, contentValues);
        // SQLiteDatabase.insert returns -1 when the row cannot be added, for example when the date
        // already exists.
        return result != -1;
    }

    /**
     * Update the database
     * @param date             := today's date
     * @param adhere           := if they adhered or not
     * @param id               := which medication
     */
    public void updateRecordForAdherence(String date, int adhere, int id) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(DATE, date);
        contentValues.put(ADHERE, adhere);
        contentValues.put(ID, id);
        SQLiteDatabase db = this.getWritableDatabase();
        // Rows are matched by date only, so the id of the existing row is overwritten too. If no
        // row has this date, nothing is changed and no row is added.
        db.update(MEDICATION_ADHERENCE_TABLE, contentValues, DATE + "=?", new String[]{date});
        db.close();
    }

    /**
     * getting all data from table MEDICATION_ADHERENCE_TABLE
     */
    public Cursor getAllData() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + MEDICATION_ADHERENCE_TABLE, null);
        return cursor;
    }

    /**
     * get data about medication (report) based on id
     */
    public Cursor getAllDataReportID(int id) {
        SQLiteDatabase db = this.getReadableDatabase();
        // The id is an int, so concatenating it gives a numeric literal in the query.
        Cursor cursor_report = db.rawQuery("SELECT * FROM " + MEDICATION_ADHERENCE_TABLE + " WHERE " + ID + " = " + id, null);
        return cursor_report;
    }
    /**
     * Returns the number of rows in the table
     */
    public int countRows() {
        int count;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + MEDICATION_ADHERENCE_TABLE , null);
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

}
