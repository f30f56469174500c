package com.example.ehealth.lab.university.modules;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class ModulesBootReceiver extends BroadcastReceiver {
    public static final int NOTIFICATION_MODULE_ID = 2;

    /**
     * NOTIFICATION_MODULE_ID : Request code of the module release alarm
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Alarms set with AlarmManager are cleared on reboot, so the daily module release alarm is
        // set again here once boot completes.
        if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED")) {
            /** Set Time to 11.30 everyday */
            Calendar calendarRelease = Calendar.getInstance();
            // Seconds and milliseconds keep the current time. If 11:30 has already passed today,
            // the first trigger is 11:30 tomorrow.
            calendarRelease.set(Calendar.HOUR_OF_DAY, 11);
            calendarRelease.set(Calendar.MINUTE, 30);
            if (calendarRelease.before(Calendar.getInstance())) {
                calendarRelease.add(Calendar.DATE, 1);
            }
            /** Set Page to intent */
            Intent intentRelease = new Intent(context, NotificationModuleRelease.class);
            /**
             * getBroadcast(Context context, int requestCode, Intent intent, int flags)
             * NOTIFICATION_MODULE_ID : It will be added to the request code of the returned PendingIntent.
             */
            PendingIntent pendIntent = PendingIntent.getBroadcast(context, NOTIFICATION_MODULE_ID, intentRelease, 0);
            AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            /** Every day (86400000 ms) broadcast intentRelease */
            manager.setRepeating(AlarmManager.RTC_WAKEUP, calendarRelease.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendIntent);
        }
    }
}
