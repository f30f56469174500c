/*
 * Keeps the module videos in one SQLite table keyed by the backend id and maps the rows to Videos
 * objects. Writers use insertModuleVideo for a new id and updateModuleVideo for a known one,
 * because insert never overwrites a row and update never adds one. countRows and
 * getAllDataModulesVideos read the result back. SQLiteOpenHelper opens the file on the first
 * get…Database call and runs onCreate at that point, so the table exists before any query.
 */
package com.example.ehealth.lab.university.Video;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Keeps the module videos received from the backend (see modules.UpdateReceiver), one row per
 * video id.
 */
public class VideoInfoDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "VideoInfo.db";
    /**
     * Raising this number runs onUpgrade, which drops every stored video.
     */
    private static final int DB_VERSION = 1;
    private static final String MODULE_VIDEOS_TABLE = "module_videos_table";
    private static final String ID = "id";
    private static final String MODULE = "module";
    private static final String DESCRIPTION = "description";
    private static final String URL = "url";
    private static final String AFTER_X_DAYS = "after_x_days";

    public VideoInfoDatabase(Context context) {
        super(context, DATABASE_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The backend id is the primary key, so a second insert of the same video fails and
        // updateModuleVideo has exactly one row to change.
        String create_table = "CREATE TABLE " + MODULE_VIDEOS_TABLE + "(" + ID + " INTEGER PRIMARY KEY, "
                + MODULE + " INT, " + DESCRIPTION + " TEXT, " + URL + " TEXT, " + AFTER_X_DAYS + " INT)";
        db.execSQL(create_table);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The videos are lost when DB_VERSION is raised. The next sync downloads them again.
        db.execSQL("DROP TABLE IF EXISTS " + MODULE_VIDEOS_TABLE);
        onCreate(db);
    }

    /**
     * Returns every stored video, in id order.
     */
    public ArrayList<Videos> getAllDataModulesVideos() {
        ArrayList<Videos> list = new ArrayList<>();
        SQLiteDatabase db = this.getReadableDatabase();
        // The columns are listed in a fixed order so that the cursor indexes below match: 0 is id,
        // 1 is module, 2 is description, 3 is url and 4 is after_x_days.
        Cursor cursor = db.rawQuery("SELECT " + ID + ", " + MODULE + ", " + DESCRIPTION + ", " + URL + ", "
                + AFTER_X_DAYS + " FROM " + MODULE_VIDEOS_TABLE + " ORDER BY " + ID, null);
        while (cursor.moveToNext()) {
            // The module column becomes the tabId of the Videos object. An empty table gives an
            // empty list.
            list.add(new Videos(cursor.getInt(0), cursor.getInt(1), cursor.getString(2),
                    cursor.getString(3), cursor.getInt(4)));
        }
        cursor.close();
        return list;
    }

    /**
     * Returns the number of rows.
     */
    public int countRows() {
        int count;
        // An empty table gives 0, not an error.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + MODULE_VIDEOS_TABLE, null);
        // COUNT(*) always yields exactly one row.
        cursor.moveToFirst();
        count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    /**
     * Insert a module video in database
     * @param id               := id of the video on the backend
     * @param module           := module number (1 to 5)
     * @param description      := text shown for the video
     * @param url              := address of the video
     * @param afterXdays       := days after the profile creation date the video is released
     */
    public boolean insertModuleVideo(int id, int module, String description, String url, int afterXdays) {
        // Uses a plain insert, not a replace, so a row whose id already exists is left unchanged
        // and this method returns false for it.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(ID, id);
        contentValues.put(MODULE, module);
        contentValues.put(DESCRIPTION, description);
        contentValues.put(URL, url);
        contentValues.put(AFTER_X_DAYS, afterXdays);
        // Returns false when insert reports -1, for example when the id is already stored.
        long result = db.insert(MODULE_VIDEOS_TABLE, null, contentValues);
        return result != -1;
    }

    /**
     * Update the video with this id. If no row has this id, nothing is changed and no row is added.
     */
    public void updateModuleVideo(int id, int module, String description, String url, int afterXdays) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(MODULE, module);
        contentValues.put(DESCRIPTION, description);
        contentValues.put(URL, url);
        contentValues.put(AFTER_X_DAYS, afterXdays);
        // The id is bound as a string. SQLite applies the column's integer affinity when
        // comparing, so "7" matches the row with id 7. The count of changed rows is dropped, so
        // the caller cannot tell whether a row existed.
        db.update(MODULE_VIDEOS_TABLE, contentValues, ID + " = ?", new String[]{String.valueOf(id)});
    }
}
