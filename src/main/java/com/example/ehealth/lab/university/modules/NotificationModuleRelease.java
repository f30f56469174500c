/*
 * Runs on a broadcast to post at most one module-release notification a day. It first applies the
 * language from getLang to the default locale, the context resources and the Paper store. Then,
 * only when a profile exists, it sets each module video's release date to the profile creation
 * date plus that video's getAfterXdays. Videos whose release date is today go into release, and
 * the tab of the last one names the module in the text. The notification carries release to
 * ViewModuleReceiver. It is posted only if NotificationDatabase has no record for today and today
 * is before creation date plus 13 days.
 */
package com.example.ehealth.lab.university.modules;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.example.ehealth.lab.university.Language.LocaleHelper;
import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.Video.VideoInfoDatabase;
import com.example.ehealth.lab.university.Video.Videos;
import com.example.ehealth.lab.university.main.MainActivity;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import io.paperdb.Paper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NotificationModuleRelease extends BroadcastReceiver {

    private String TAG ="NotificationModuleRelease";
    private ProfileDatabase myProfileDB;
    private Cursor myCursorProfile;
    /**
     * Only creationDate starts as an empty string, which onReceive treats as "no creation date
     * read yet"; the other two are filled later in dd-MM-yyyy form.
     */
    private String releaseDate_str ,todayDate,creationDate ="";
    private ArrayList<Videos> listModulesVideo;
    private ArrayList<Integer> releaseVideoId;
    /**
     * Set by checkToday_ReleaseDate to 1 when the dates match and to 0 otherwise; the loop reads
     * it right after each call.
     */
    private int okRelease = 0;
    private VideoInfoDatabase videoDB;
    /**
     * Tab ids of released videos in catalogue order; only the last entry picks the module name.
     */
    private ArrayList <Integer> moduleTab = new ArrayList<Integer>();
    /**
     * Holds column 1 of the last NotificationDatabase row for today; any nonzero value stops the
     * notification from being posted again.
     */
    private int  flag_mod =0;
    private Cursor myCursorModuleNotif;
    private NotificationDatabase notificationDatabase;
    private String date;
    private boolean flag_LastReleaseDate=false;
    private boolean flag_ReleaseDate=false;
    private ArrayList <String> releaseDate = new ArrayList<String>();
    /**
     * Ids of module videos whose release date is today; sent to ViewModuleReceiver inside the
     * action intent.
     */
    private  ArrayList <Integer> release = new ArrayList<Integer>();
    private String last_release;
    //get instance to take language
    private MainActivity language = new MainActivity();

    @Override
    public void onReceive(Context context, Intent intent) {


        // update language on receiver
        if (language.getLang().equals("en")){

            Log.i( TAG,"language-english");
            String newLanguage = "en";
            Locale myLocale = new Locale(newLanguage);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            // Both the default locale and the resources' configuration are switched so the
            // getString calls below return text in this language.
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            // The choice is stored under the Paper key language, and updateView reads it back from
            // there.
            Paper.book().write("language", "en");
            //update current updateView
            updateView(Paper.book().read("language") ,context);



        }else if (language.getLang().equals("el")){
            Log.i( TAG,"language-greek");
            String newLanguage = "el";
            Locale myLocale = new Locale(newLanguage);
            Locale.setDefault(myLocale);
            Configuration config = new Configuration();
            config.locale = myLocale;
            context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            Paper.book().write("language", "el");

            //update current updateView
            updateView(Paper.book().read("language"),context);
        }

        // do not create a notification if the user has no profile yet
        myProfileDB = new ProfileDatabase(context);
        notificationDatabase = new NotificationDatabase(context);
        videoDB = new VideoInfoDatabase(context);

        // Every release date is counted from the profile creation date, so the whole computation
        // sits inside this check.
        if (myProfileDB.countRows() > 0) {
            listModulesVideo = videoDB.getAllDataModulesVideos();
            // This key uses ddMMyyyy with no separators, unlike the dd-MM-yyyy dates used for
            // release comparisons; it is the same value passed to insertModuleNotification below.
            date = new SimpleDateFormat("ddMMyyyy", Locale.getDefault()).format(new Date());
            if (notificationDatabase.countModuleRows() > 0) {
                myCursorModuleNotif = notificationDatabase.getModuleNotiByDate(date);
                // If several rows exist for today, the last one read wins; with none, flag_mod
                // stays 0.
                while (myCursorModuleNotif.moveToNext()) {
                    flag_mod = myCursorModuleNotif.getInt(1);
                }
                myCursorModuleNotif.close();
            }

            if (myProfileDB.countRows() > 0) {
                myCursorProfile = myProfileDB.getAllData();
                // Column 14 of the last profile row read is taken as the creation date.
                while (myCursorProfile.moveToNext()) {
                    creationDate = myCursorProfile.getString(14);
                }
                myCursorProfile.close();

            }

            //get profile creation's date
            if (creationDate.equals("")) {
                // An empty column falls back to the database's own getCreationDate.
                creationDate = myProfileDB.getCreationDate();
            }
            Log.i (TAG," creationDate "+ creationDate);
            Date createDate = null;
            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
            // A string that fails to parse is only printed, and createDate stays null, as it does
            // for an empty string.
            try {
                if (!creationDate.equals(""))
                    createDate = formatter.parse(creationDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

            //to join profile's create date+ x days
            Calendar cal = Calendar.getInstance();

            // For each module video a release date is computed and compared with today, and
            // okRelease decides whether its id joins release.
            for (int k = 0; k < listModulesVideo.size(); k++) {

                Log.i(TAG, "createDate  " + createDate);
                Log.i(TAG, "kkkk  "+k);
                if (createDate != null) {
                    // cal is reset to the creation date on each pass so the day offsets of earlier
                    // videos are not added together.
                    cal.setTime(createDate); //Formatter. Setting one specific time to cal.
                    // For example, a profile created on day 10 of a month with getAfterXdays of 3
                    // is released on day 13; Calendar rolls past month ends, so day 30 of a 31-day
                    // month plus 3 lands on day 2 of the next.
                    cal.add(Calendar.DATE, listModulesVideo.get(k).getAfterXdays()); // add  x days
                    Log.i(TAG, "Calendar.DATE  5");

                }
                //saving releaseDate
                releaseDate_str = formatter.format(cal.getTime());
                Log.i(TAG, listModulesVideo.get(k).getAfterXdays()+" releaseDate_str " + releaseDate_str);
                releaseDate.add(releaseDate_str);
                Log.i(TAG, "releaseDate " + releaseDate);

                //check if today is the days that module is released
                String[] todayArrOfStr = todayDate.split("-", 3);
                // Both strings come from dd-MM-yyyy formatting, so splitting on '-' gives day,
                // month and year in that order.
                String[] releaseArrOfStr = releaseDate_str.split("-", 3);
                checkToday_ReleaseDate(todayArrOfStr[0] , todayArrOfStr[1] , todayArrOfStr[2] , releaseArrOfStr[0] , releaseArrOfStr[1] , releaseArrOfStr[2]);


                //checking if the date is correct today == releaseDate
                Log.i(TAG, "DATES TODAY " + todayArrOfStr[0] + todayArrOfStr[1] + todayArrOfStr[2] );
                Log.i(TAG, "DATES RELEASE " + releaseArrOfStr[0] + releaseArrOfStr[1] + releaseArrOfStr[2]);

                Log.i(TAG, "okRelease " + okRelease);

                // okRelease holds the result of the checkToday_ReleaseDate call just above for
                // this video.
                if (okRelease==1) {
                    release.add(listModulesVideo.get(k).getId());
                    Log.i(TAG, "moduleId " + listModulesVideo.get(k).getId());
                }
            }
            Log.i(TAG, "releaseVideoId: " + releaseVideoId);

            //create module notification
            // if module is released create notification
            String moduleName = "";


            // Walking listModulesVideo again keeps moduleTab in catalogue order, so the last
            // released video in the list decides the module name.
            for (int i = 0; i < listModulesVideo.size(); i++) {
                if (  release.contains(listModulesVideo.get(i).getId())  ) {
                    moduleTab.add(listModulesVideo.get(i).getTabId());

                }

            }
            // With nothing released today no notification is built or posted.
            if (!moduleTab.isEmpty()) {
                // A tab id outside 1 to 5 leaves moduleName empty, and the text then ends after the
                // start message.
                if (moduleTab.get(moduleTab.size() - 1) == 1) {
                    moduleName = context.getString( R.string.module1) ;

                }

                if (moduleTab.get(moduleTab.size() - 1) == 2)
                    moduleName = context.getString( R.string.module2) ;

                if (moduleTab.get(moduleTab.size() - 1) == 3)
                    moduleName = context.getString( R.string.module3) ;

                if (moduleTab.get(moduleTab.size() - 1) == 4)
                    moduleName = context.getString( R.string.module4) ;

                if (moduleTab.get(moduleTab.size() - 1) == 5)
                    moduleName = context.getString( R.string.module5) ;

                Log.i(TAG, "moduleName: " + moduleName);
                Log.i(TAG, "moduleTab: " + moduleTab);
                Log.i(TAG, "release: " + release.toString());

                final String CHANNEL_ID = "module_notification";
                // The View action goes to ViewModuleReceiver, which reads release back from the
                // videoIdList bundle under the ARRAYLIST key.
                Intent actionIntent = new Intent(context, ViewModuleReceiver.class);

                Bundle arg = new Bundle();
                arg.putSerializable("ARRAYLIST", release);
                actionIntent.putExtra("videoIdList", arg);

                actionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 2 identifies this PendingIntent, and FLAG_ONE_SHOT lets it be sent
                // only once.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 2, actionIntent, PendingIntent.FLAG_ONE_SHOT);
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                        .setSmallIcon(R.mipmap.ic_launcher_round)
                        .setContentTitle(context.getString( R.string.notificationModuleRelease))
                        .setContentText(context.getString( R.string.moduleNewVideoStart) + " " + moduleName).setPriority(NotificationCompat.PRIORITY_HIGH)

                        .addAction(R.drawable.yes, context.getString( R.string.view), pendingIntent);


                // From Android 8.0 a notification needs a channel; calling
                // createNotificationChannel again with the same id does not add a second channel.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    CharSequence name = "ModuleNotificationChannel";
                    String description = "Channel for Module Notification";
                    int importance = NotificationManager.IMPORTANCE_HIGH;

                    NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                    channel.setDescription(description);
                    NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
                    notificationManager.createNotificationChannel(channel);


                }
                //last release date: profile creation's date + 13 days
                if (createDate != null) {
                    cal.setTime(createDate); //Formatter. Setting one specific time to cal.
                    // Creation date plus 13 days is the cutoff; on or after that day no
                    // notification is posted.
                    cal.add(Calendar.DATE, 13); // add 13 days
                    Log.i(TAG, "Calendar.DATE  5");

                }

                //saving last releaseDate
                last_release = formatter.format(cal.getTime());
                Log.i(TAG, " last release " + last_release);
                String[] lastArr = last_release.split("-", 3);
                //check if today is before the last release date
                String[] todayArr = todayDate.split("-", 3);

                // True only when the cutoff date is strictly later than today.
                flag_LastReleaseDate = check_LastReleaseDate( todayArr[0] , todayArr[1] , todayArr[2] , lastArr[0] , lastArr[1] , lastArr[2]);
                Log.i(TAG, " flag_LastReleaseDate " + flag_LastReleaseDate);
                // Both conditions must hold: nothing recorded for today and the cutoff not
                // reached. Inserting 1 under today's key afterwards makes flag_mod nonzero on
                // later broadcasts the same day.
                if ( flag_mod == 0 && flag_LastReleaseDate) {

                    NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
                    // The id is reused, so a newer post replaces the older one. ViewModuleReceiver
                    // cancels this same id.
                    notificationManagerCompat.notify(ModulesBootReceiver.NOTIFICATION_MODULE_ID, builder.build());
                    //saving that the notification is created
                    notificationDatabase.insertModuleNotification(date, 1);

                }

            }
        }

    }
    /**
     * Compares the two dates field by field as integers and stores the result in okRelease instead
     * of returning it, so the caller must read okRelease after each call. Parsing drops leading
     * zeros, so "05" and "5" compare equal, and a non-numeric part throws NumberFormatException.
     */
    private void checkToday_ReleaseDate( String t_Day , String t_Month , String t_Year , String r_Day , String r_Month , String r_Year ){

        int t_Day_int = Integer.parseInt(t_Day);
        int t_month_int  = Integer.parseInt(t_Month);
        int t_year_int  = Integer.parseInt(t_Year);

        int r_Day_int = Integer.parseInt(r_Day);
        int r_month_int  = Integer.parseInt(r_Month);
        int r_year_int  = Integer.parseInt(r_Year);

        if ( r_Day_int==t_Day_int && r_month_int==t_month_int && r_year_int==t_year_int )
            okRelease =1;
        else
            okRelease =0;

    }


    /**
     * Returns true only when the r_ date is strictly after the t_ date, comparing year, then
     * month, then day. Equal dates fall through with flag still false. For example, with the same
     * year and month, release day 20 and today 18 give true, while 18 and 18 give false.
     */
    private boolean check_LastReleaseDate( String t_Day , String t_Month , String t_Year , String r_Day , String r_Month , String r_Year ) {

        boolean flag = false;
        int t_Day_int = Integer.parseInt(t_Day);
        int t_month_int = Integer.parseInt(t_Month);
        int t_year_int = Integer.parseInt(t_Year);

        int r_Day_int = Integer.parseInt(r_Day);
        int r_month_int = Integer.parseInt(r_Month);
        int r_year_int = Integer.parseInt(r_Year);

        if (r_year_int > t_year_int)
            flag = true;
        else if (r_year_int < t_year_int)
            flag = false;
        else if (r_year_int == t_year_int) {
            if (r_month_int > t_month_int)
                flag = true;
            else if (r_month_int < t_month_int)
                flag = false;
            else if (r_month_int == t_month_int) {
                if (r_Day_int > t_Day_int)
                    flag = true;
                else if (r_Day_int < t_Day_int)
                    flag = false;
            }
        }
        return flag;
    }

    //apply the chosen locale to the context
    private void updateView(String language ,Context baseContext) {
        // LocaleHelper.setLocale returns a context for the language; its resources are fetched and
        // the result is not kept.
        Context context = LocaleHelper.setLocale(baseContext, language);

        context.getResources();

    }
}
