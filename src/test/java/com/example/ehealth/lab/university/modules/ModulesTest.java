/*
 * Drives the modules screen, its intro screens and the module-release notification under
 * Robolectric, against the video rows inserted in setUp and a stored profile whose creation date
 * sets the day each video is released. A video counts as released once the days since the creation
 * date reach its offset, so with creation 10 days ago offsets 0 and 10 are out and 30 is not. Each
 * test stores a profile with TestSupport.storeProfile, then either clicks module buttons on a
 * started ModulesMain and reads the intent it starts, or calls a receiver's onReceive itself and
 * reads what the NotificationManager shadow holds. A module with no released video starts nothing
 * and shows a toast.
 */
package com.example.ehealth.lab.university.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.TextView;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.TestSupport;
import com.example.ehealth.lab.university.Video.VideoInfoDatabase;
import com.example.ehealth.lab.university.main.MainActivity;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {

    private Application app;
    private VideoInfoDatabase videos;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Writing "en" under the Paper "language" key gives the English texts that every title,
        // toast and notification assertion below compares against.
        Paper.book().write("language", "en");
        // Rows are inserted as id, module, description, url and release offset in days; the id is
        // what the notification later passes on in videoIdList.
        videos = new VideoInfoDatabase(app);
        // module 2's video has the lowest id, so a notification naming the last released module
        // only names module 2 when module 1 (released 10 days ago) is left out
        videos.insertModuleVideo(1, 2, "Your condition", "https://videos.example/3", 10);
        videos.insertModuleVideo(2, 1, "Welcome", "https://videos.example/1", 0);
        videos.insertModuleVideo(3, 1, "Using the app", "https://videos.example/2", 0);
        videos.insertModuleVideo(4, 3, "Your medication", "https://videos.example/4", 30);
    }

    /**
     * Returns the date the given number of days before now as dd-MM-yyyy, the form the profile's
     * creation date is stored in; daysAgo(0) is today.
     */
    private static String daysAgo(int days) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -days);
        return new SimpleDateFormat("dd-MM-yyyy").format(cal.getTime());
    }

    /**
     * Starts ModulesMain with an empty id list under ARRAYLIST inside the videoIdList bundle, the
     * same extras shape ViewModuleReceiver sends with a real id; setup() runs create, start and
     * resume so the module buttons can be clicked.
     */
    private ModulesMain startModules() {
        Intent intent = new Intent(app, ModulesMain.class);
        Bundle args = new Bundle();
        args.putSerializable("ARRAYLIST", new ArrayList<Integer>());
        intent.putExtra("videoIdList", args);
        return Robolectric.buildActivity(ModulesMain.class, intent).setup().get();
    }

    /**
     * Reads the video descriptions an intro intent carries, under DESCRIPTION in its
     * module_Description bundle.
     */
    private static ArrayList<String> descriptions(Intent intro) {
        return intro.getBundleExtra("module_Description").getStringArrayList("DESCRIPTION");
    }

    @Test
    public void modulesOpenByReleaseDate() {
        // Created 10 days ago: module 1's offsets 0 and module 2's offset 10 are released, module
        // 3's offset 30 is 20 days away, and module 4 has no videos.
        TestSupport.storeProfile(app, 7, "09:00", daysAgo(10), "diabetes");
        ModulesMain modules = startModules();

        modules.findViewById(R.id.module1).performClick();
        // A click only records the intent in the activity's shadow, so the intro screen is then
        // built from that intent to check what it shows.
        Intent intro = shadowOf(modules).getNextStartedActivity();
        assertEquals(Module1_Intro.class.getName(), intro.getComponent().getClassName());
        Module1_Intro screen = Robolectric.buildActivity(Module1_Intro.class, intro).setup().get();
        assertEquals("Module 1: Introduction", screen.getSupportActionBar().getTitle().toString());
        ListView list = screen.findViewById(R.id.module_videos);
        // Both offset-0 videos of module 1 are listed, Welcome before Using the app, matching
        // their ids 2 and 3.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Welcome", list.getAdapter().getItem(0));
        assertEquals("Using the app", list.getAdapter().getItem(1));
        // Clicking the second row opens its URL as an ACTION_VIEW intent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent view = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://videos.example/2"), view.getData());

        // released exactly today
        modules.findViewById(R.id.module2).performClick();
        intro = shadowOf(modules).getNextStartedActivity();
        assertEquals(Arrays.asList("Your condition"), descriptions(intro));
        assertEquals("Module 2: Understanding your condition", intro.getStringExtra("title"));

        // released in 20 days: closed, a centred toast
        modules.findViewById(R.id.module3).performClick();
        // The closed module starts no activity, and this is the first toast of the test.
        assertNull(shadowOf(modules).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("This module is not available yet", ShadowToast.getTextOfLatestToast());
        // Centring is checked on the message TextView inside the toast's view.
        TextView message = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals(Gravity.CENTER, message.getGravity());

        // an open module after a closed one opens without the closed one's toast
        modules.findViewById(R.id.module1).performClick();
        assertNotNull(shadowOf(modules).getNextStartedActivity());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void everyVideoReleasedWithoutCreationDate() {
        // An empty creation date makes every video count as released.
        TestSupport.storeProfile(app, 7, "09:00", "", "diabetes");
        ModulesMain modules = startModules();

        // Module 3's only video has offset 30, yet it opens here.
        modules.findViewById(R.id.module3).performClick();
        assertEquals(Arrays.asList("Your medication"), descriptions(shadowOf(modules).getNextStartedActivity()));
        // no videos at all in module 4
        modules.findViewById(R.id.module4).performClick();
        // Module 4 has no rows at all, so even with every video released it stays closed and shows
        // the same toast.
        assertNull(shadowOf(modules).getNextStartedActivity());
        assertEquals("This module is not available yet", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyAlarmPostsReleaseNotificationOnce() {
        TestSupport.storeProfile(app, 7, "09:00", daysAgo(10), "diabetes");
        // Starting MainActivity arms the app's alarms; the loop below keeps the one whose saved
        // intent targets NotificationModuleRelease.
        Robolectric.buildActivity(MainActivity.class).setup();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        Intent fired = null;
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent saved = shadowOf(alarm.operation).getSavedIntent();
            if (NotificationModuleRelease.class.getName().equals(saved.getComponent().getClassName())) {
                Calendar at = Calendar.getInstance();
                at.setTimeInMillis(alarm.triggerAtTime);
                // The release check is armed for 11:30 and repeats once a day.
                assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
                assertEquals(30, at.get(Calendar.MINUTE));
                assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
                fired = saved;
            }
        }
        assertNotNull("no module release alarm", fired);

        // onReceive is called with the alarm's own saved intent, as the alarm would deliver it.
        new NotificationModuleRelease().onReceive(app, fired);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        // Only module 2's video, offset 10, is released exactly today, so the text names module 2;
        // module 1's videos were released 10 days ago and are not announced.
        assertEquals("A new video is available in Module 2: Understanding your condition",
                posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // The notification's first action targets ViewModuleReceiver; running it removes the
        // notification and opens ModulesMain with [1], the id of module 2's video.
        Intent action = shadowOf(posted.get(0).actions[0].actionIntent).getSavedIntent();
        assertEquals(ViewModuleReceiver.class.getName(), action.getComponent().getClassName());
        new ViewModuleReceiver().onReceive(app, action);
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ModulesMain.class.getName(), opened.getComponent().getClassName());
        assertEquals(Arrays.asList(1), opened.getBundleExtra("videoIdList").getSerializable("ARRAYLIST"));
        // Building ModulesMain from that intent checks that the screen starts with a non-empty id
        // list.
        Robolectric.buildActivity(ModulesMain.class, opened).setup();

        // the same day again: nothing
        new NotificationModuleRelease().onReceive(app, fired);
        // The second run on the same day posts nothing, even though the first notification was
        // already dismissed.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void notificationOnlyForTodaysReleaseBeforeDay13() {
        // Each step stores a new profile row with a different creation date, so the same receiver
        // is checked on different days without changing the clock.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // created 11 days ago: nothing released today (the last profile row counts)
        TestSupport.storeProfile(app, 7, "09:00", daysAgo(11), "diabetes");
        // Day 11: no video has offset 11, so nothing is posted.
        new NotificationModuleRelease().onReceive(app, new Intent(app, NotificationModuleRelease.class));
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // released today, but today is creation date + 13 days
        videos.insertModuleVideo(5, 4, "Healthy food", "https://videos.example/5", 13);
        TestSupport.storeProfile(app, 7, "09:00", daysAgo(13), "diabetes");
        new NotificationModuleRelease().onReceive(app, new Intent(app, NotificationModuleRelease.class));
        // Nothing is posted on day 13, even with a video released that day.
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

        // released today, creation date + 12 days
        videos.insertModuleVideo(6, 5, "Your diary", "https://videos.example/6", 12);
        TestSupport.storeProfile(app, 7, "09:00", daysAgo(12), "diabetes");
        new NotificationModuleRelease().onReceive(app, new Intent(app, NotificationModuleRelease.class));
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // The day-12 release is posted, named by its module's title.
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString()
                .endsWith("Module 5: Self-management and follow-up"));
    }
}
