/*
 * Covers the daily medication reminder: the alarm MainActivity arms, the notification
 * NotificationReceiver posts, and what each of its three answers stores locally and sends to
 * BackendStub as an intake. An answer is a PendingIntent broadcast whose receiver stores the row
 * asynchronously and then finishes, so tests wait for the row before reading it. An intake sent
 * while the backend is down keeps -1 as its server id until UpdateReceiver's sync posts it. The
 * two date fields give today in the local row's dd/MM/yyyy form and in the midnight timestamp form
 * the server returns.
 */
package com.example.ehealth.lab.university.notificationMedication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.database.Cursor;

import backend.BackendStub;
import com.example.ehealth.lab.university.TestSupport;
import com.example.ehealth.lab.university.main.MainActivity;
import com.example.ehealth.lab.university.medications.medicationAdherence.MedicationAdherenceDatabase;
import com.example.ehealth.lab.university.modules.NotificationDatabase;
import com.example.ehealth.lab.university.modules.UpdateReceiver;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.text.SimpleDateFormat;
import java.util.*;

import org.json.JSONObject;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

@RunWith(RobolectricTestRunner.class)
public class MedicationReminderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
    private final String serverToday = new SimpleDateFormat("yyyy-MM-dd'T00:00:00'").format(new Date());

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
    public void alarmArmedOnStartRemindsOncePerDayAndPartiallyIsSentAndStored() throws Exception {
        TestSupport.storeProfile(app, 5, "08:30", "01-01-2024", "diabetes");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The answer later needs the profile's server id, so the test waits for the start's sync
        // to mark the profile sent.
        TestSupport.idleUntil(() -> new ProfileDatabase(app).getSendFlag() == 1, 10000);    // the start's sync
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();    // 11:30 is later
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), fired.getComponent().getClassName());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The reminder fires at the profile's 08:30 and repeats once a day.
        assertEquals("08:30 " + AlarmManager.INTERVAL_DAY, String.format("%02d:%02d %d",
                at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE), alarm.interval));
        new NotificationReceiver().onReceive(app, fired);
        assertEquals(1, posted().size());
        Notification.Action[] actions = posted().get(0).actions;
        // Three answers: index 0 stores 1, index 1 stores 2 and index 2 stores 0, as this test and
        // the ones below check.
        assertEquals(3, actions.length);
        answer(actions[1]);
        assertEquals(0, posted().size());    // the answer cancels it
        // Firing again on the same day posts nothing, even though the first reminder was answered
        // and removed.
        new NotificationReceiver().onReceive(app, fired);
        assertEquals(0, posted().size());    // once a day

        assertEquals(1, BackendStub.objects("intake").size());
        JSONObject intake = BackendStub.objects("intake").get(0);
        // Exactly one intake reached the server, with the user's id, adherence 2 and today; the
        // local row holds the same values and the returned id.
        assertEquals(new ProfileDatabase(app).getUserId() + " 2 " + serverToday, intake.getInt("patientId") + " "
                + intake.getInt("adherence") + " " + intake.getString("notificationDate"));
        assertEquals("[" + today + ", 2, " + intake.getInt("id") + "]", stored());
    }

    @Test
    public void reminderOffPostsNothing() {
        // The profile is written with insertProfileInformation itself rather than through
        // storeProfile, with the reminder turned off as the test name states.
        new ProfileDatabase(app).insertProfileInformation(5, "Maria", 1, "12/03/1980", 65, 170,
                new ArrayList<>(), 0, "08:30", 0, "01-01-2024", 1);
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class));
        assertEquals(0, posted().size());
    }

    @Test
    public void yesStoresOne() throws Exception {
        answer(remind().actions[0]);
        assertEquals("[" + today + ", 1, " + BackendStub.objects("intake").get(0).getInt("id") + "]", stored());
    }

    @Test
    public void noWithBackendDownIsStoredWithMinusOneAndSentByTheNextSync() throws Exception {
        Notification reminder = remind();
        // Answering No with the backend stopped still stores the row, with adherence 0 and -1 as
        // its server id.
        BackendStub.stop();
        answer(reminder.actions[2]);
        assertEquals("[" + today + ", 0, -1]", stored());

        BackendStub.start();
        new UpdateReceiver().onReceive(app, new Intent(app, UpdateReceiver.class));
        // Polls until the sync has replaced -1 with the server's id.
        TestSupport.idleUntil(() -> !stored().endsWith(" -1]"), 10000);
        JSONObject intake = BackendStub.objects("intake").get(0);
        assertEquals("0 " + serverToday, intake.getInt("adherence") + " " + intake.getString("notificationDate"));
        assertEquals("[" + today + ", 0, " + intake.getInt("id") + "]", stored());
    }

    @Test
    public void bootAfterTheReminderTimeArmsItForTomorrow() {
        // A 00:00 reminder time has already passed today, so the boot receiver must arm it at a
        // time still ahead.
        TestSupport.storeProfile(app, 5, "00:00", "01-01-2024", "diabetes");
        new MedicationBootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
    }

    @Test
    public void upgradedDatabasesStillStoreAnswersAndReminderDays() {
        MedicationAdherenceDatabase adherence = new MedicationAdherenceDatabase(app);
        // Each onUpgrade from version 1 to 2 runs on the live table, and the inserts that follow
        // must still succeed on the upgraded schema.
        adherence.onUpgrade(adherence.getWritableDatabase(), 1, 2);
        assertTrue(adherence.insertRecordForAdherence(today, 1, -1));
        NotificationDatabase notifications = new NotificationDatabase(app);
        notifications.onUpgrade(notifications.getWritableDatabase(), 1, 2);
        assertTrue(notifications.insertMedicationNotification("16122026", 1));
        assertTrue(notifications.insertModuleNotification("16122026", 1));
    }

    /**
     * Stores a profile with a reminder at 08:30, fires the receiver without an alarm and returns
     * the single reminder it posted.
     */
    private Notification remind() {
        TestSupport.storeProfile(app, 5, "08:30", "01-01-2024", "diabetes");
        new NotificationReceiver().onReceive(app, new Intent(app, NotificationReceiver.class));
        return posted().get(0);
    }

    private List<Notification> posted() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** Sends the action's intent as a tap does; waits until the answer is stored, which ends the broadcast. */
    private void answer(Notification.Action action) throws Exception {
        action.actionIntent.send();
        TestSupport.idleUntil(() -> new MedicationAdherenceDatabase(app).countRows() > 0, 10000);
        // The receiver instance is found among the registered receivers by the class its action
        // targets; wentAsync shows it called goAsync, and the finished future shows the pending
        // result was completed.
        String target = shadowOf(action.actionIntent).getSavedIntent().getComponent().getClassName();
        BroadcastReceiver receiver = shadowOf(app).getRegisteredReceivers().stream().map(w -> w.broadcastReceiver)
                .filter(r -> r.getClass().getName().equals(target)).findFirst().get();
        assertTrue(shadowOf(receiver).wentAsync());
        assertTrue(shadowOf(shadowOf(receiver).getOriginalPendingResult()).getFuture().isDone());
    }

    /** The one stored answer: [date, adherence, server id]. */
    private String stored() {
        try (Cursor c = new MedicationAdherenceDatabase(app).getAllData()) {
            // Asserts exactly one stored answer before reading its date, adherence and server id.
            assertEquals(1, c.getCount());
            c.moveToFirst();
            return "[" + c.getString(0) + ", " + c.getInt(1) + ", " + c.getInt(2) + "]";
        }
    }
}
