/*
 * Shows the daily medication reminder when the alarm fires. onReceive first applies the stored app
 * language so the texts come out in it. It then reads the profile's notification setting and
 * today's entry in NotificationDatabase, keyed by the date as ddMMyyyy. It builds a high-priority
 * notification whose Yes, Partial and No actions each broadcast to their own receiver, and posts
 * it only if notifications are on and today's flag is still 0. After posting, it writes flag 1 for
 * today, so a later alarm on the same day shows nothing.
 */
package com.example.ehealth.lab.university.notificationMedication;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.example.ehealth.lab.university.Language.LocaleHelper;
import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.main.MainActivity;
import com.example.ehealth.lab.university.modules.NotificationDatabase;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import io.paperdb.Paper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Used only to call getLang(), which picks the locale branch below.
     */
    private MainActivity language ;


    private ProfileDatabase myProfileDB;
    private NotificationDatabase notificationDatabase;
    /**
     * Profile setting read from column 11; only 1 lets the reminder be posted, and it stays 0 when
     * no profile row exists.
     */
    private int notification = 0;


    private static final String TAG = "NotificationReceiver";
    private Cursor myCursorMedicationNotif;


    private Cursor myCursorProfile;

    /**
     * The system creates receivers through this public no-argument constructor.
     */
    public NotificationReceiver() {
        // required public constructor
        language = new MainActivity();
    }


    @Override
    public void onReceive(Context context, Intent intent) {


        // Only "en" and "el" are handled: each sets the default locale, updates the context's
        // resources so the getString calls below use that language, and saves the code in the
        // Paper book under "language". Any other value leaves the locale as it was.
        if (language.getLang().equals("en")) {

            Log.i(TAG, "language-english");
            Locale locale = new Locale("en");
            Locale.setDefault(locale);

            Configuration config = new Configuration();
            config.locale = locale;

            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            Paper.book().write("language", "en");

            // Reads back the value just written, so updateView gets the same code.
            updateView(Paper.book().read("language"), context);

        } else if (language.getLang().equals("el")) {

            Log.i(TAG, "language-greek");
            Locale locale = new Locale("el");
            Locale.setDefault(locale);

            Configuration config = new Configuration();
            config.locale = locale;

            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            Paper.book().write("language", "el");

            updateView(Paper.book().read("language"), context);
        }

        myProfileDB = new ProfileDatabase(context);

        notificationDatabase = new NotificationDatabase(context);


        if (myProfileDB.countRows() > 0) {
            myCursorProfile = myProfileDB.getAllData();
            // When several profile rows exist, the last one's value wins.
            while (myCursorProfile.moveToNext()) {
                notification = myCursorProfile.getInt(11);

            }
            myCursorProfile.close();

        }
        // 0 means no reminder has been posted today; it stays 0 when the table is empty or holds
        // no row for today.
        int flag_med = 0;

        boolean exist = false;
        // Day and month padded to two digits, then the four-digit year, with no separators: day 5
        // of month 3 gives "0503" followed by the year.
        String date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());

        Log.i(TAG, "date: " + date);
        Log.i(TAG, "countMedRows: " + notificationDatabase.countMedRows());


        if (notificationDatabase.countMedRows() > 0) {
            myCursorMedicationNotif = notificationDatabase.getMedicationNotiByDate(date);
            while (myCursorMedicationNotif.moveToNext()) {
                // Column 1 of the last row found for today.
                flag_med = myCursorMedicationNotif.getInt(1);
                Log.i(TAG, "flag_med_date: " + flag_med);
            }
            myCursorMedicationNotif.close();
            // Decides below whether today's row is updated or inserted; it stays false when the
            // table is empty.
            exist = notificationDatabase.existByDate(date);
        }

        Log.i(TAG, "my notification " + notification);
        Log.i(TAG, "exist " + exist);

        // Yes Button

        Intent yesActionIntent = new Intent(context, YesReceiver.class);
        yesActionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        yesActionIntent.putExtra("actionYes", "1");

        // FLAG_ONE_SHOT lets each action fire once. The three actions share request code 1 but
        // target different receiver classes, so they are separate PendingIntents.
        PendingIntent yesPendingIntent = PendingIntent.getBroadcast(context, 1, yesActionIntent, PendingIntent.FLAG_ONE_SHOT);


        // No Button

        Intent noActionIntent = new Intent(context, NoReceiver.class);
        noActionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        noActionIntent.putExtra("actionNo", "1");

        PendingIntent noPendingIntent = PendingIntent.getBroadcast(context,1, noActionIntent, PendingIntent.FLAG_ONE_SHOT);

        // Partial Button
        Intent partialActionIntent = new Intent(context, PartialReceiver.class);
        partialActionIntent.putExtra("actionPartial","1");
        partialActionIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent partialPendingIntent = PendingIntent.getBroadcast(context, 1, partialActionIntent, PendingIntent.FLAG_ONE_SHOT);


        // Channel id "notification" matches the channel created below.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification")
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(context.getString(R.string.myreminder))
                .setContentText(context.getString(R.string.takeYourMeds))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                    .addAction(R.drawable.yes, context.getString(R.string.yes), yesPendingIntent)
                   .addAction(R.drawable.ic_launcher_background, context.getString(R.string.partially), partialPendingIntent)
                  .addAction(R.drawable.no, context.getString(R.string.no), noPendingIntent)
                ;

        // Channels exist from API 26; creating one whose id already exists does not change its
        // importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "MedicationNotificationChannel";
            String description = "Channel for medication Reminder";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel("notification", name, importance);
            channel.setDescription(description);

            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        if ((notification == 1 && flag_med == 0)) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
            // The id that the Yes, Partial and No receivers cancel.
            notificationManagerCompat.notify(MedicationBootReceiver.NOTIFICATION_ID, builder.build());
            // Keeps one row per date: update when today's row exists, insert otherwise.
            if (exist) {
                notificationDatabase.updateMedicationNotification(date, 1);
            } else {
                notificationDatabase.insertMedicationNotification(date, 1);
            }
        }


    }

    private void updateView(String language, Context con) {
        Context context = LocaleHelper.setLocale(con, language);
        context.getResources();

    }
}
