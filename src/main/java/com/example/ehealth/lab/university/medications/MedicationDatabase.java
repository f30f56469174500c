/*
 * SQLite storage for medications, their schedules and a queue of server ids whose medications were
 * deleted locally. It is built on SQLiteOpenHelper, so the tables are created on first open and
 * rebuilt when DB_VERSION rises. The query methods hand cursors to the caller: medications by
 * server id, where -1 picks those the server has not received, and schedules by the local id of
 * their medication. Because schedules point at the local id, they are found the same way before
 * and after their medication gets a server id. updateDataMed can write a row back with its new
 * server id, and deleteRec drops a queued id once it needs no sending.
 */
package com.example.ehealth.lab.university.medications;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Keeps the medications, their schedules and the server ids of deleted medications. The column
 * order fixes the cursor indexes RefreshMedication reads, so columns are only ever added at the
 * end.
 */
public class MedicationDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "Medication.db";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file; a higher value
     * runs onUpgrade on the next open, and a lower one makes the open fail.
     */
    private static final int DB_VERSION = 1;

    public static final String MEDICATION_TABLE = "medication";
    public static final String SCHEDULE_TABLE = "schedule";
    public static final String DELETED_TABLE = "deleted_medication";

    // medication table, in column order 0 to 12
    public static final String ID = "id";
    /**
     * Cursor indexes follow the CREATE TABLE order below: ID is 0, NAME is 1, DOSAGE is 2 and so
     * on up to SERVER_ID at 12, so a cursor from getAllDataMedID_MYSQL reads the server id with
     * getInt(12).
     */
    public static final String NAME = "name";
    public static final String DOSAGE = "dosage";
    public static final String DOSAGE_TYPE = "dosage_type";
    public static final String INSTRUCTIONS = "instructions";
    public static final String MEDICATION_TYPE = "medication_type";
    public static final String CURRENTLY_STOCK = "currently_stock";
    public static final String CURRENTLY_TYPE = "currently_type";
    public static final String REMIND_STOCK = "remind_stock";
    public static final String REMIND_TYPE = "remind_type";
    public static final String TIME = "time";
    public static final String DOCTOR_ID = "doctor_id";
    /** The id the server gave the medication; -1 while the server does not know it. */
    public static final String SERVER_ID = "server_id";

    // schedule table, in column order 0 to 4
    public static final String SCHEDULE_ID = "schedule_id";
    /** Start date as d/M/yyyy. */
    public static final String START_DATE = "start_date";
    public static final String DURATION = "duration";
    public static final String INTERVAL = "interval";
    /** Local id of the medication the schedule belongs to. */
    public static final String MED_ID = "med_id";

    // deleted table: the server id of a medication deleted locally, column 0
    public static final String DELETED_ID = "deleted_id";

    /**
     * The database file is not opened or created here; that happens on the first
     * getReadableDatabase or getWritableDatabase call, which also runs onCreate or onUpgrade when
     * needed.
     */
    public MedicationDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    /**
     * Runs only when the database file does not exist yet. AUTOINCREMENT keeps local ids from
     * being reused after a row is deleted, so an old MED_ID never comes to point at a newer
     * medication.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + MEDICATION_TABLE + "(" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT, " + DOSAGE + " INTEGER, " + DOSAGE_TYPE + " INTEGER, " + INSTRUCTIONS + " INTEGER, "
                + MEDICATION_TYPE + " INTEGER, " + CURRENTLY_STOCK + " TEXT, " + CURRENTLY_TYPE + " TEXT, "
                + REMIND_STOCK + " TEXT, " + REMIND_TYPE + " TEXT, " + TIME + " TEXT, " + DOCTOR_ID + " TEXT, "
                + SERVER_ID + " INTEGER)");
        // MED_ID carries no foreign key, so the database itself neither checks that the medication
        // exists nor removes schedules together with it.
        db.execSQL("CREATE TABLE " + SCHEDULE_TABLE + "(" + SCHEDULE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + START_DATE + " TEXT, " + DURATION + " INTEGER, " + INTERVAL + " INTEGER, " + MED_ID + " INTEGER)");
        // DELETED_ID has no key and no uniqueness, so the same server id can be queued twice;
        // deleteRec then removes every copy at once.
        db.execSQL("CREATE TABLE " + DELETED_TABLE + "(" + DELETED_ID + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored medication is lost when DB_VERSION is raised.
        db.execSQL("DROP TABLE IF EXISTS " + MEDICATION_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + SCHEDULE_TABLE);
        db.execSQL("DROP TABLE IF EXISTS " + DELETED_TABLE);
        // Rebuilds the three tables, empty and in the current layout.
        onCreate(db);
    }

    /**
     * Returns the number of medication rows.
     */
    public int countRows() {
        return count(MEDICATION_TABLE);
    }

    /**
     * Returns the number of deleted server ids still waiting to be sent.
     */
    public int countDeletedRows() {
        return count(DELETED_TABLE);
    }

    /**
     * Shared by both counters. The table name is joined straight into the SQL, so only the table
     * constants are passed to it.
     */
    private int count(String table) {
        Cursor cursor = this.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        // COUNT(*) always yields exactly one row, so moveToFirst succeeds even on an empty table.
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * The medications with the given server id (-1: not sent yet). The caller owns the cursor.
     */
    public Cursor getAllDataMedID_MYSQL(int serverId) {
        // The server id travels as a bound string argument; the INTEGER affinity of the column
        // turns "-1" back into the number -1 before the comparison, so the match still works.
        return this.getReadableDatabase().rawQuery("SELECT * FROM " + MEDICATION_TABLE + " WHERE " + SERVER_ID + " = ?",
                new String[]{String.valueOf(serverId)});
    }

    /**
     * The schedules of the medication with the given local id. The caller owns the cursor.
     */
    public Cursor getAllScheduleDataMedID_MYSQL(int localMedId) {
        // Filters on the local medication id, not the server id, so the schedules of a medication
        // that was never sent are found too.
        return this.getReadableDatabase().rawQuery("SELECT * FROM " + SCHEDULE_TABLE + " WHERE " + MED_ID + " = ?",
                new String[]{String.valueOf(localMedId)});
    }

    /**
     * Every deleted server id, at column 0. The caller owns the cursor.
     */
    public Cursor getDeletedId() {
        // A server id queued more than once comes back as separate rows.
        return this.getReadableDatabase().rawQuery("SELECT * FROM " + DELETED_TABLE, null);
    }

    /**
     * Drops the given server id from the deleted ids, once the server has been told or when it
     * never knew the medication.
     */
    public void deleteRec(int serverId) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row holding that id. An id that is not in the table deletes nothing and
        // raises no error.
        db.delete(DELETED_TABLE, DELETED_ID + " = ?", new String[]{String.valueOf(serverId)});
        db.close();
    }

    /**
     * Overwrites the medication with local id {@code id}, server id included. If no row has that
     * id, nothing changes.
     */
    public void updateDataMed(String id, String name, int dosage, int dosageType, int instructions, int medicationType,
                              String currentlyStock, String currentlyType, String remindStock, String remindType,
                              String time, String doctorId, int serverId) {
        // All twelve data columns are set, so every field is replaced, even one whose value is
        // unchanged. ID is not put, so the local id and the schedules pointing at it stay the
        // same.
        ContentValues contentValues = new ContentValues();
        contentValues.put(NAME, name);
        contentValues.put(DOSAGE, dosage);
        contentValues.put(DOSAGE_TYPE, dosageType);
        contentValues.put(INSTRUCTIONS, instructions);
        contentValues.put(MEDICATION_TYPE, medicationType);
        contentValues.put(CURRENTLY_STOCK, currentlyStock);
        contentValues.put(CURRENTLY_TYPE, currentlyType);
        contentValues.put(REMIND_STOCK, remindStock);
        contentValues.put(REMIND_TYPE, remindType);
        contentValues.put(TIME, time);
        contentValues.put(DOCTOR_ID, doctorId);
        contentValues.put(SERVER_ID, serverId);

        SQLiteDatabase db = this.getWritableDatabase();
        // ID is the primary key, so at most one row changes.
        db.update(MEDICATION_TABLE, contentValues, ID + " = ?", new String[]{id});
        db.close();
    }
}
