/*
 * After the device boots, re-creates the daily medication reminder alarm. It reads the reminder
 * time saved in the profile database and turns it into the next matching clock time. It then sets
 * a repeating wake-up alarm that broadcasts to NotificationReceiver, which shows the reminder.
 */
package com.example.ehealth.lab.university.notificationMedication;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.util.Calendar;

public class MedicationBootReceiver extends  BroadcastReceiver {
    /**
     * Shared id: the request code of the alarm's PendingIntent here, the id NotificationReceiver
     * posts the reminder under, and the id the Yes, Partial and No receivers cancel.
     */
    public static final int NOTIFICATION_ID = 1;
    private static final String TAG = "MedicationBootReceiver";
    private ProfileDatabase myProfileDB;
    private String remindTime;
    private Cursor myCursorProfile;

    @Override
    public void onReceive(Context context, Intent intent) {

        myProfileDB = new ProfileDatabase(context);

        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED") ) {
            //code to restart your alarm manager

            if (myProfileDB.countRows() > 0) {
                myCursorProfile = myProfileDB.getAllData();
                // Only the last row's column 12 is kept, as text with hour and minute separated by
                // a colon.
                while (myCursorProfile.moveToNext()) {
                    remindTime = myCursorProfile.getString(12);
                }
                myCursorProfile.close();

            }
            Log.i(TAG, "remind " + remindTime);
            // With no saved time, both stay 0 and the alarm is set for midnight.
            int hour=0, min=0;
            if(remindTime != null && !remindTime.equals("")){
                // The first two parts are hour and minute: "08:15" gives hour 8 and min 15, and a
                // third part is ignored.
                String[] arrOfStr = remindTime.split(":", 3);
                hour = Integer.parseInt(arrOfStr[0]) ;      // hour
                min = Integer.parseInt(arrOfStr[1]);

            }

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, min);
            // A time already past today starts tomorrow, so the alarm does not fire at once.
            if (calendar.before(Calendar.getInstance())) {
                calendar.add(Calendar.DATE, 1);
            }


            // New Intent with receiver NotificationReceiver Class
            Intent intentNot = new Intent(context, NotificationReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, intentNot, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager= (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // Fires first at the computed time, then about once a day; an alarm with an equal
            // PendingIntent is replaced rather than added.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
        }
    }
}
