/*
 * Checks the sync that UpdateReceiver runs, and that MainActivity runs on start, against
 * BackendStub, which records each request as method and path and keeps the objects posted to each
 * resource. Local rows hold -1 as their server id until they are posted; a sync posts them, writes
 * the returned ids back, sends the deletes queued in the deleted table and refreshes the video
 * table. Each test seeds the local databases or the server, runs a sync, waits with
 * TestSupport.idleUntil until the stored state settles, then compares both sides. The stub is
 * reset and started before each test and stopped after it.
 */
package com.example.ehealth.lab.university.modules;

import static com.example.ehealth.lab.university.medications.MedicationDatabase.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import backend.BackendStub;
import com.android.volley.NetworkDispatcher;
import com.example.ehealth.lab.university.TestSupport;
import com.example.ehealth.lab.university.Video.VideoInfoDatabase;
import com.example.ehealth.lab.university.Video.Videos;
import com.example.ehealth.lab.university.main.MainActivity;
import com.example.ehealth.lab.university.medications.MedicationDatabase;
import com.example.ehealth.lab.university.medications.medicationAdherence.MedicationAdherenceDatabase;
import com.example.ehealth.lab.university.personal_report.*;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.net.*;
import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startBackend() throws Exception {
        BackendStub.reset();
        BackendStub.start();
    }

    @After
    public void stopBackend() {
        BackendStub.stop();
    }

    @Test
    public void syncOnStartSendsLocalDataAndStoresTheServerIds() throws Exception {
        for (int i = 1; i <= 7; i++) {
            // Seven medications go on the server first, so the queued delete of id 7 has an object
            // to remove.
            send("POST", "medication", "{\"name\":\"held " + i + "\"}");
        }
        // User id -1 marks the profile as not sent yet; the sync must post it and store the id the
        // server assigns.
        TestSupport.storeProfile(app, -1, "08:30", "01-01-2024", "diabetes");
        PersonalReportDatabase reports = new PersonalReportDatabase(app);
        String day = "15/03/2024";
        // The leading -1 is the report's server id, as the wait below checks getPRId against -1.
        reports.insertRecordForReport(-1, day, 2, 3, 0, 1, "tired", "15-03-2024");
        reports.insertRecordForSymptoms(EnumSet.of(Symptoms.DRY_MOUTH, Symptoms.NIGHT_COUGH), day);
        reports.insertRecordForMoment(EnumSet.of(Moment.MORNING, Moment.SLEEP_TIME), day);
        // Body regions are 22 flags per side: indices 0 and 4 are set in front, index 7 at the
        // back.
        ArrayList<Integer> front = new ArrayList<>(Collections.nCopies(22, 0)), back = new ArrayList<>(front);
        front.set(0, 1);
        front.set(4, 1);    // thigh left
        back.set(7, 1);
        reports.insertRecordForBodyRegionsFront(front, day);
        reports.insertRecordForBodyRegionsBack(back, day);
        new MedicationAdherenceDatabase(app).insertRecordForAdherence("05/03/2024", 1, -1);
        MedicationDatabase medications = new MedicationDatabase(app);
        SQLiteDatabase db = medications.getWritableDatabase();
        // The quotes in the name must survive JSON encoding, and START_DATE is written as an
        // unpadded day/month/year.
        long localId = insert(db, MEDICATION_TABLE, NAME, "Metformin \"XR\"", SERVER_ID, -1);
        insert(db, SCHEDULE_TABLE, START_DATE, "5/3/2024", DURATION, 30, INTERVAL, 2, MED_ID, localId);
        // Two queued deletes: -2, which no server object can have, and 7, which exists.
        insert(db, DELETED_TABLE, DELETED_ID, -2);
        insert(db, DELETED_TABLE, DELETED_ID, 7);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls for up to 10000 ms until the profile is marked sent, the report has an id, no
        // adherence or medication row is left at -1, the DELETE of 7 was seen and one queued
        // delete (-2) remains.
        TestSupport.idleUntil(() -> new ProfileDatabase(app).getSendFlag() == 1 && reports.getPRId() != -1
                && column(new MedicationAdherenceDatabase(app).getAllDataReportID(-1), 0).equals("[]")
                && column(medications.getAllDataMedID_MYSQL(-1), 0).equals("[]")
                && BackendStub.requests().contains("DELETE /api/medication/7") && medications.countDeletedRows() == 1, 10000);

        assertEquals(BackendStub.objects("profile").get(0).getInt("id"), new ProfileDatabase(app).getUserId());
        JSONObject report = BackendStub.objects("personalreport").get(0);
        assertEquals(report.getInt("id"), reports.getPRId());
        // Dates are sent as ISO timestamps at midnight, and region flags as 1-based positions:
        // front indices 0 and 4 give [1,5], back index 7 gives [8].
        assertEquals("2024-03-15T00:00:00 [3,11] [1,6] [1,5] [8]", report.getString("date") + " " + report.get("symptoms")
                + " " + report.get("dayTime") + " " + report.get("frontPain") + " " + report.get("backPain"));
        JSONObject intake = BackendStub.objects("intake").get(0);
        assertEquals("1 2024-03-05T00:00:00", intake.getInt("adherence") + " " + intake.getString("notificationDate"));
        // Column 2 of the local adherence row now holds the server id of the intake.
        assertEquals("[" + intake.getInt("id") + "]", column(new MedicationAdherenceDatabase(app).getAllData(), 2));
        JSONObject posted = BackendStub.objects("medication").get(6);    // 7 is gone
        // The unpadded start date arrives as a full timestamp, the duration stays 30 and the
        // schedule's INTERVAL is sent as frequency.
        assertEquals("Metformin \"XR\" 2024-03-05T00:00:00 30 2", posted.getString("name") + " " + posted.getString("startDate")
                + " " + posted.getInt("duration") + " " + posted.getInt("frequency"));
        // Looking up by the new server id returns the local row, so the id was written back.
        assertEquals("[" + localId + "]", column(medications.getAllDataMedID_MYSQL(posted.getInt("id")), 0));
        // After the first sync only 7 has been deleted; -2 is still queued.
        assertEquals("[-2]", column(medications.getDeletedId(), 0));

        // nothing new: no POST; the negative deleted id is dropped only locally; the app's one
        // request queue serves this sync too
        int seen = BackendStub.requests().size();
        // Each Volley RequestQueue starts its own NetworkDispatcher threads, so an unchanged count
        // shows that no second queue was created.
        long volleyThreads = volleyThreads();
        new UpdateReceiver().onReceive(app, new Intent(app, UpdateReceiver.class));
        // A fixed wait is used here, since there is no change to poll for when nothing should be
        // sent.
        TestSupport.idleFor(1500);
        assertEquals(volleyThreads, volleyThreads());
        // Only the requests made by this second sync; the list also serves as the failure message.
        String later = BackendStub.requests().subList(seen, BackendStub.requests().size()).toString();
        assertFalse(later, later.contains("POST"));
        assertEquals("[]", column(medications.getDeletedId(), 0));
        assertFalse(BackendStub.requests().toString().contains("/api/medication/-2"));
    }

    @Test
    public void aFailedDeleteIsKeptAndSentByTheNextSync() throws Exception {
        // One medication is on the server and a local delete is queued for id 1.
        send("POST", "medication", "{\"name\":\"held\"}");
        MedicationDatabase medications = new MedicationDatabase(app);
        insert(medications.getWritableDatabase(), DELETED_TABLE, DELETED_ID, 1);
        BackendStub.stop();
        // With the backend stopped the delete fails and the queued id is kept.
        new UpdateReceiver().onReceive(app, new Intent(app, UpdateReceiver.class));
        TestSupport.idleFor(500);
        assertEquals("[1]", column(medications.getDeletedId(), 0));

        BackendStub.start();
        // The next sync sends it: the queue empties and the server has no medication left.
        new UpdateReceiver().onReceive(app, new Intent(app, UpdateReceiver.class));
        TestSupport.idleUntil(() -> medications.countDeletedRows() == 0, 10000);
        assertEquals(0, BackendStub.objects("medication").size());
    }

    @Test
    public void videosAreFetchedAllThenTodaysChangesUpdatedOrInserted() throws Exception {
        // Two videos are put on the server with offsets 0 and 7; the first sync fills the empty
        // video table with both.
        send("POST", "modulevideos", video(1, "Intro", 0));
        send("POST", "modulevideos", video(2, "Diet", 7));
        new UpdateReceiver().onReceive(app, new Intent(app, UpdateReceiver.class));
        VideoInfoDatabase videos = new VideoInfoDatabase(app);
        TestSupport.idleUntil(() -> videos.countRows() == 2, 10000);
        assertEquals("[1 1 Intro 0, 2 2 Diet 7]", describe(videos));

        // Video 1 is changed and video 3 added after the first sync.
        send("PUT", "modulevideos/1", video(1, "Intro, new cut", 1));
        send("POST", "modulevideos", video(3, "Exercise", 14));
        new UpdateReceiver().onReceive(app, new Intent(app, UpdateReceiver.class));
        TestSupport.idleUntil(() -> videos.countRows() == 3, 10000);
        assertEquals("[1 1 Intro, new cut 1, 2 2 Diet 7, 3 3 Exercise 14]", describe(videos));
        // The last request asks only for changes dated today in yyyy-MM-dd form, and that is
        // enough to update row 1 in place and insert row 3.
        assertEquals("GET /api/modulevideos/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                BackendStub.requests().get(BackendStub.requests().size() - 1));
    }

    private static void send(String method, String path, String json) throws Exception {
        // Seeds server state over HttpURLConnection; any status other than 200 fails the test.
        HttpURLConnection http = (HttpURLConnection) new URL("https://app-backend.example/api/" + path).openConnection();
        http.setRequestMethod(method);
        http.setDoOutput(true);
        http.getOutputStream().write(json.getBytes("UTF-8"));
        assertEquals(200, http.getResponseCode());
        http.disconnect();
    }

    /**
     * Builds a module video as JSON, reusing the module number in its URL; days becomes
     * showAfterXDays.
     */
    private static String video(int module, String description, int days) {
        return "{\"moduleId\":" + module + ",\"description\":\"" + description + "\",\"url\":\"https://v.example/"
                + module + "\",\"showAfterXDays\":" + days + "}";
    }

    /**
     * One string per stored video: id, tab id, description and release offset.
     */
    private static String describe(VideoInfoDatabase videos) {
        List<String> rows = new ArrayList<>();
        for (Videos v : videos.getAllDataModulesVideos()) {
            rows.add(v.getId() + " " + v.getTabId() + " " + v.getDescription() + " " + v.getAfterXdays());
        }
        return rows.toString();
    }

    private static long volleyThreads() {
        // Counts NetworkDispatcher threads over all live threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    /**
     * Reads one column of every row as strings and closes the cursor, so a fresh query can be
     * passed inline.
     */
    private static String column(Cursor cursor, int index) {
        List<String> values = new ArrayList<>();
        while (cursor.moveToNext()) {
            values.add(cursor.getString(index));
        }
        cursor.close();
        return values.toString();
    }

    /**
     * Takes alternating column names and values and puts every value as a string; returns the new
     * row id, or -1 if SQLite rejects the insert.
     */
    private static long insert(SQLiteDatabase db, String table, Object... pairs) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < pairs.length; i += 2) {
            values.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        return db.insert(table, null, values);
    }
}
