/*
 * Keeps two date-and-flag logs in Notification.db, one for module notifications and one for
 * medication notifications. Module rows are added, counted and looked up by date. Medication rows
 * can also be updated by date and tested with existByDate. Neither table has a key, so several
 * rows may share a date, and each lookup returns every matching row.
 */
package com.example.ehealth.lab.university.modules;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class NotificationDatabase extends SQLiteOpenHelper {
    private static final String TAG = "NotificationDatabase";
    private static final String DATABASE_NAME = "Notification.db";
    private static final int DB_VERSION = 1;
    private static final String MODULE_NOTIF_TABLE = "modules_notif_table";
    private static final String MODULE_DATE = "module_date";
    private static final String MODULE_FLAG = "module_flag";
    private static final String MEDICATION_NOTIF_TABLE = "medication_notif_table";
    private static final String MEDICATION_DATE = "medication_date";
    private static final String MEDICATION_FLAG = "medication_flag";

    public NotificationDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Runs when Notification.db is first created and makes both tables in the same step, so both
     * exist for every later call.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String create_mod = "CREATE TABLE " + MODULE_NOTIF_TABLE + "(" + MODULE_DATE + " TEXT, " + MODULE_FLAG + " INT)";
        String create_med = "CREATE TABLE " + MEDICATION_NOTIF_TABLE + "(" + MEDICATION_DATE + " TEXT, " + MEDICATION_FLAG + " INT)";
        db.execSQL(create_mod);
        db.execSQL(create_med);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All rows of both tables are lost when DB_VERSION is raised; the tables are made anew.
        db.execSQL("DROP TABLE IF EXISTS " + MODULE_NOTIF_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + MEDICATION_NOTIF_TABLE);
        onCreate(db);
    }
    /**
     * Insert the date and module flag on database
     * @param date             := date of module notification
     * @param flag
     */
    public boolean insertModuleNotification(String date, int flag) {
        // db.insert returns -1 on failure, so the result is true only when a row was added. Each
        // call adds a new row, even for a date already stored.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MODULE_DATE, date);
        contentValues.put(MODULE_FLAG, flag);

        long result = db.insert(MODULE_NOTIF_TABLE, null, contentValues);
        return result != -1;
    }

    /**
     * Returns the number of module rows.
     */
    public int countModuleRows() {
        int count = 0;

        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table,
        // and the result is then 0.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + MODULE_NOTIF_TABLE , null);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    public Cursor getModuleNotiByDate(String date){
        Cursor cursor;
        Log.i(TAG , "SELECT * FROM " + MODULE_NOTIF_TABLE + " WHERE " + MODULE_DATE + " = \"" + date + "\"");
        // The date is bound as an argument rather than joined into the SQL as the logged text
        // shows. A row matches only when its date string is stored in exactly the same form, and
        // the caller must close the returned cursor.
        SQLiteDatabase db = this.getReadableDatabase();
        cursor = db.rawQuery("SELECT * FROM " + MODULE_NOTIF_TABLE + " WHERE " + MODULE_DATE + " = ?", new String[]{String.valueOf(date)});
        return cursor;
    }

    /**
     * Insert the date and medication flag on database
     * @param date             := date of medication
     * @param flag             := if they receive a notification or not on that date for ex
     */
    public boolean insertMedicationNotification(String date, int flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDICATION_DATE, date);
        contentValues.put(MEDICATION_FLAG, flag);
        // SQLite's replace deletes an old row only on a unique-key conflict, and this table has no
        // unique column. So it acts like insert, and a date already present gets a second row.
        long result = db.replace(MEDICATION_NOTIF_TABLE, null, contentValues);
        return result != -1;
    }

    /**
     * Sets the flag on every row with this date, and a date with no row is left as is, because no
     * row is created. Closing db here means the next helper call opens the database again.
     */
    public void updateMedicationNotification(String date, int flag) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(MEDICATION_FLAG, flag);
        SQLiteDatabase db = this.getWritableDatabase();
        db.update(MEDICATION_NOTIF_TABLE, contentValues, MEDICATION_DATE + "=?", new String[]{String.valueOf(date)});
        db.close();
    }

    public int countMedRows() {
        int count = 0;

        // Follows the same single-row COUNT(*) pattern as countModuleRows.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + MEDICATION_NOTIF_TABLE , null);
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Method that it search and return a specific date based on parameters
     * @param date             := The searching date
     */
    public Cursor getMedicationNotiByDate(String date) {
        Cursor cursor;
        // The caller must close the cursor. With no ORDER BY, rows that share a date come back in
        // no set order.
        SQLiteDatabase db = this.getReadableDatabase();
        Log.i(TAG , "SELECT * FROM " + MEDICATION_NOTIF_TABLE + " WHERE " + MEDICATION_DATE + " = \"" + date + "\"");
        cursor = db.rawQuery("SELECT * FROM " + MEDICATION_NOTIF_TABLE + " WHERE " + MEDICATION_DATE + " = ?", new String[]{String.valueOf(date)});
        return cursor;
    }

    public boolean existByDate(String date) {
        // Returns true when at least one medication row has this date. The loop only walks the
        // cursor, and unlike the getters this method closes its own cursor.
        boolean exist = false;
        Cursor cursor;
        SQLiteDatabase db = this.getReadableDatabase();
        Log.i(TAG , "SELECT * FROM " + MEDICATION_NOTIF_TABLE + " WHERE " + MEDICATION_DATE + " = \"" + date + "\"");
        cursor = db.rawQuery("SELECT * FROM " + MEDICATION_NOTIF_TABLE + " WHERE " + MEDICATION_DATE + " = ?", new String[]{String.valueOf(date)});
        while (cursor.moveToNext()) {
            exist = true;
        }
        cursor.close();
        Log.i(TAG , "exist: " + exist);
        return exist;
    }
}
