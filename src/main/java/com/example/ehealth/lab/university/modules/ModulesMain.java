/*
 * Shows five module cards and unlocks each one only when at least one of its videos is due.
 * onCreate sets the locale and reads the user's creation date from ProfileDatabase and all module
 * videos from VideoInfoDatabase. For each video it adds that video's getAfterXdays offset to the
 * creation date, and checkToday_ReleaseDate compares the result with today through the shared
 * okRelease field. Released videos go into three parallel lists holding tab id, description and
 * URL. A click on an unlocked card narrows those lists to its module with checkLists and passes
 * them to Module1_Intro, while a locked card shows a centred toast.
 */
package com.example.ehealth.lab.university.modules;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.Objects;

/**
 * Acts as the click listener for all five module cards, and onClick tells them apart by view id.
 */
public class ModulesMain extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "ModulesMain";
    private CardView module1, module2, module3, module4, module5;
    /**
     * Only getLang() is called on this instance, to pick which locale block onCreate runs.
     */
    private MainActivity language = new MainActivity();
    /**
     * Both hold this activity: mContext is set in declaration and used by callNextActivity, and
     * context is set in onCreate and used by onClick for toasts and title strings.
     */
    private Context mContext,context;
    /**
     * Reset to null at the start of every click, so a non-null value afterwards means a locked
     * card was tapped.
     */
    private Toast toast;

    private VideoInfoDatabase videoDB;

    private ArrayList<Videos> listModulesVideo;

    /**
     * moduleTab, moduleDescription and moduleUrl are filled together in onCreate, one entry per
     * released video, so index i in each list describes the same video; checkLists relies on this
     * alignment.
     */
    private ArrayList<Integer> moduleTab = new ArrayList<>();
    private ArrayList<String> moduleDescription = new ArrayList<>();
    private ArrayList<String> moduleUrl = new ArrayList<>();
    /**
     * Read from the launching intent and only logged in this class.
     */
    private ArrayList<Integer> releaseVideoId;

    /**
     * Rebuilt by checkLists on each click of an unlocked card and sent to Module1_Intro; they stay
     * null until such a click happens.
     */
    private ArrayList<String> newListDescription;
    private ArrayList<Integer> newListModuleTab;
    private ArrayList<String> newListUrl;

    private ProfileDatabase myProfileDB;
    private Cursor myCursorProfile;
    /**
     * Stays empty when there is no profile row, and then createDate stays null.
     */
    private String creationDate = "";
    private String todayDate = "";
    /**
     * Result slot of checkToday_ReleaseDate, holding 1 for released and 0 for not yet. The loop
     * reads it right after each call, so it reflects the video just checked.
     */
    private int okRelease = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modules_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.modules);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // Must come after setContentView, because findViewById searches the layout inflated there.
        declaration();
        context = this;

        // Applies the code that getLang() reports, "en" or "el", to the default locale and the
        // resource configuration, stores it under the Paper key "language" and passes the stored
        // value to updateView. Any other value skips both blocks.
        if (language.getLang().equals("en")) {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());
            Paper.book().write("language", "en");
            updateView(Paper.book().read("language"));
        } else if (language.getLang().equals("el")) {
            Locale locale = new Locale("el");
            Locale.setDefault(locale);
            Configuration config1 = new Configuration();
            config1.locale = locale;
            getBaseContext().getResources().updateConfiguration(config1,
                    getBaseContext().getResources().getDisplayMetrics());
            Paper.book().write("language", "el");
            updateView(Paper.book().read("language"));
        }

        myProfileDB = new ProfileDatabase(this);
        videoDB = new VideoInfoDatabase(this);

        // Each Videos entry carries a tab id, a description, a URL and a release offset in days,
        // and all are used by the loop below.
        listModulesVideo = videoDB.getAllDataModulesVideos();

        Intent in = getIntent();
        if (in != null) {
            // The launcher is expected to supply a bundle under "videoIdList" that holds an
            // Integer list under "ARRAYLIST".
            Bundle args = in.getBundleExtra("videoIdList");
            releaseVideoId = (ArrayList<Integer>) args.getSerializable("ARRAYLIST");
        }
        Log.i(TAG, "releaseVideoId: " + releaseVideoId.toString());

        // Only the last profile row's value survives the loop. Column 14 is read as the creation
        // date and parsed below as dd-MM-yyyy.
        if (myProfileDB.countRows() > 0) {
            myCursorProfile = myProfileDB.getAllData();
            while (myCursorProfile.moveToNext()) {
                creationDate = myCursorProfile.getString(14);                //get User creation date
            }
            myCursorProfile.close();
        }

        Log.i(TAG , " creationDate " + creationDate );
        Date createDate = null;
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
        // A date that fails to parse is only printed, and createDate stays null, which the loop
        // treats the same as a missing profile.
        try {
            if (!creationDate.equals(""))
                createDate = format.parse(creationDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Uses the same dd-MM-yyyy pattern as format, so both date strings split into the same
        // three parts.
        todayDate = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());             //getting date
        // Created once and reused for every video. With no creation date it keeps the current
        // time, so every video's release date equals today and all of them count as released.
        Calendar cal = Calendar.getInstance();           // set calendar


        // Example: a user created on day 10 of month 1 with an offset of 25 gets a release date of
        // day 4 of month 2, because Calendar.add rolls over into the next month. On that day or
        // any later day okRelease becomes 1.
        for (int i = 0; i < listModulesVideo.size(); i++) {
            Log.i(TAG, "createDate  " + createDate );
            if (createDate != null) {
                cal.setTime(createDate);       //create date
                cal.add(Calendar.DATE, listModulesVideo.get(i).getAfterXdays());  //add after days
            }
            Log.i(TAG, "todayDate: " + todayDate);
            Log.i(TAG, "format.format(cal.getTime(): " + format.format(cal.getTime()));

            Log.i(TAG, "okRelease " + okRelease );

            // The split limit of 3 yields the day, month and year strings, which
            // checkToday_ReleaseDate parses to int.
            String[] todayArrOfStr = todayDate.split("-", 3);
            String[] releaseArrOfStr = format.format(cal.getTime()).split("-", 3);

            checkToday_ReleaseDate(todayArrOfStr[0], todayArrOfStr[1], todayArrOfStr[2],
                    releaseArrOfStr[0], releaseArrOfStr[1], releaseArrOfStr[2]);

            Log.i(TAG , "dates " + todayArrOfStr[0] + " " + todayArrOfStr[1] + " " + todayArrOfStr[2] );
            Log.i(TAG , "release_date " +  releaseArrOfStr[0] + " " + releaseArrOfStr[1] + " " + releaseArrOfStr[2]);
            Log.i(TAG , "okRelease " + okRelease);

            // Only released videos enter the three lists, so a module with no released video has
            // no tab id in moduleTab and its card stays locked.
            if(okRelease == 1) {
                moduleTab.add(listModulesVideo.get(i).getTabId());
                moduleDescription.add(listModulesVideo.get(i).getDescription());
                moduleUrl.add(listModulesVideo.get(i).getUrl());
            }
        }

        Log.i(TAG, "listModulesVideo_: " + listModulesVideo.size());
        Log.i(TAG, "moduleTab_: " +moduleTab.toString());
        Log.i(TAG, "moduleDescription_: " + moduleDescription.toString());
        Log.i(TAG, "moduleUrl:_" + moduleUrl.toString());

        // Each card is handled by this activity's onClick.
        module1.setOnClickListener(this);
        module2.setOnClickListener(this);
        module3.setOnClickListener(this);
        module4.setOnClickListener(this);
        module5.setOnClickListener(this);
    }

    /** Sets okRelease to 1 if the release date is today or earlier, otherwise to 0 */
    private void checkToday_ReleaseDate(String t_Day, String t_Month, String t_Year,
                                        String r_Day, String r_Month, String r_Year) {
        // Compares the year, then the month, then the day as integers, which follows calendar
        // order. Example: a release of 28/2 against today 5/3 in the same year leaves years equal
        // and month 2 below 3, so okRelease is 1, while a release of 6/3 against 5/3 gives 0.
        int tDay = Integer.parseInt(t_Day);
        int tMonth = Integer.parseInt(t_Month);
        int tYear = Integer.parseInt(t_Year);

        int rDay = Integer.parseInt(r_Day);
        int rMonth = Integer.parseInt(r_Month);
        int rYear = Integer.parseInt(r_Year);

        if(rYear > tYear) {
            okRelease = 0;
        }
        else if(rYear < tYear) {
            okRelease = 1;
        }
        else if(rYear == tYear ) {
            if(rMonth < tMonth) {
                okRelease = 1;
            }
            else if(rMonth == tMonth) {
                if(rDay <= tDay)
                    okRelease = 1;
                else
                    okRelease = 0;
            }
            else
                okRelease = 0;
        }
    }

    /**
     * The five cards found here get their click listeners at the end of onCreate.
     */
    private void declaration() {
        mContext = this;
        module1 = findViewById(R.id.module1);
        module2 = findViewById(R.id.module2);
        module3 = findViewById(R.id.module3);
        module4 = findViewById(R.id.module4);
        module5 = findViewById(R.id.module5);
    }

    /**
     * Android calls this before onCreate, so this activity's resources start from the context that
     * LocaleHelper.onAttach returns for "el". The block in onCreate can then switch to the
     * language that getLang() reports.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "el"));
    }

    private void updateView(String language) {
        Context context = LocaleHelper.setLocale(this, language);
        context.getResources();
    }


    /**
     * Every case follows the same steps for its module number n. If any released video has tab n,
     * checkLists narrows the lists to tab n, and the results go into three bundles under "TAB",
     * "DESCRIPTION" and "URL", stored as the extras module_Tab, module_Description and moduleUrl.
     * Module1_Intro then opens with that card's title string, and otherwise a short unlockModule
     * toast is prepared.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        toast = null;
        switch (view.getId()) {

            case R.id.module1:
                // contains boxes the int, and Integer.equals compares by value, so this matches
                // any released video with tab id 1.
                if (moduleTab.contains(1)) {
                    checkLists(1, moduleTab, moduleDescription, moduleUrl);
                    intent = new Intent(getApplicationContext(), Module1_Intro.class);
                    Bundle args1 = new Bundle();
                    args1.putSerializable("TAB",newListModuleTab);
                    intent.putExtra("module_Tab",args1);
                    Bundle args2 = new Bundle();
                    args2.putSerializable("DESCRIPTION",newListDescription);
                    intent.putExtra("module_Description",args2);
                    Bundle args3 = new Bundle();
                    args3.putSerializable("URL",newListUrl);
                    intent.putExtra("moduleUrl",args3);
                    intent.putExtra("title",context.getResources().getString(R.string.module1));
                    startActivity(intent);
                } else {
                    toast = Toast.makeText(context, getString(R.string.unlockModule), Toast.LENGTH_SHORT);
                }
                break;

            case R.id.module2:
                if (moduleTab.contains(2)) {
                    checkLists(2, moduleTab, moduleDescription, moduleUrl);
                    intent = new Intent(getApplicationContext(), Module1_Intro.class);
                    Bundle args1 = new Bundle();
                    args1.putSerializable("TAB",newListModuleTab);
                    intent.putExtra("module_Tab",args1);
                    Bundle args2 = new Bundle();
                    args2.putSerializable("DESCRIPTION",newListDescription);
                    intent.putExtra("module_Description",args2);
                    Bundle args3 = new Bundle();
                    args3.putSerializable("URL",newListUrl);
                    intent.putExtra("moduleUrl",args3);
                    intent.putExtra("title",context.getResources().getString(R.string.module2));
                    startActivity(intent);
                } else {
                    toast = Toast.makeText(context, getString(R.string.unlockModule), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.module3:
                if (moduleTab.contains(3)) {
                    checkLists(3, moduleTab, moduleDescription, moduleUrl);
                    intent = new Intent(getApplicationContext(), Module1_Intro.class);
                    Bundle args1 = new Bundle();
                    args1.putSerializable("TAB",newListModuleTab);
                    intent.putExtra("module_Tab",args1);
                    Bundle args2 = new Bundle();
                    args2.putSerializable("DESCRIPTION",newListDescription);
                    intent.putExtra("module_Description",args2);
                    Bundle args3 = new Bundle();
                    args3.putSerializable("URL",newListUrl);
                    intent.putExtra("moduleUrl",args3);
                    intent.putExtra("title",context.getResources().getString(R.string.module3));
                    startActivity(intent);
                } else {
                    toast = Toast.makeText(context, getString(R.string.unlockModule), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.module4:
                if (moduleTab.contains(4)) {
                    checkLists(4, moduleTab, moduleDescription, moduleUrl);
                    intent = new Intent(getApplicationContext(), Module1_Intro.class);
                    Bundle args1 = new Bundle();
                    args1.putSerializable("TAB",newListModuleTab);
                    intent.putExtra("module_Tab",args1);
                    Bundle args2 = new Bundle();
                    args2.putSerializable("DESCRIPTION",newListDescription);
                    intent.putExtra("module_Description",args2);
                    Bundle args3 = new Bundle();
                    args3.putSerializable("URL",newListUrl);
                    intent.putExtra("moduleUrl",args3);
                    intent.putExtra("title",context.getResources().getString(R.string.module4));
                    startActivity(intent);
                    Log.i(TAG, "44444444444: " + newListModuleTab.toString() + "  " + newListDescription.toString());
                } else {
                    toast = Toast.makeText(context, getString(R.string.unlockModule), Toast.LENGTH_SHORT);
                }
                break;

            case R.id.module5:
                if (moduleTab.contains(5)) {
                    checkLists(5, moduleTab, moduleDescription, moduleUrl);
                    intent = new Intent(getApplicationContext(), Module1_Intro.class);
                    Bundle args1 = new Bundle();
                    args1.putSerializable("TAB",newListModuleTab);
                    intent.putExtra("module_Tab",args1);
                    Bundle args2 = new Bundle();
                    args2.putSerializable("DESCRIPTION",newListDescription);
                    intent.putExtra("module_Description",args2);
                    Bundle args3 = new Bundle();
                    args3.putSerializable("URL",newListUrl);
                    intent.putExtra("moduleUrl",args3);
                    intent.putExtra("title",context.getResources().getString(R.string.module5));
                    startActivity(intent);
                } else {
                    toast = Toast.makeText(context, getString(R.string.unlockModule), Toast.LENGTH_SHORT);
                }
                break;
            default:
                break;
        }

        // The toast's view is cast to LinearLayout and its first child to TextView, so centring
        // depends on the toast layout having that shape.
        if (toast != null) {
            LinearLayout layout = (LinearLayout) toast.getView();
            if (layout.getChildCount() > 0) {
                TextView tv = (TextView) layout.getChildAt(0);
                // center the text
                tv.setGravity(Gravity.CENTER);
            }
            toast.show();
        }
    }

    /**
     * Starts nextActivity from mContext with no extras.
     */
    private void callNextActivity(Class nextActivity) {
        Intent mainAct = new Intent(mContext, nextActivity);
        mContext.startActivity(mainAct);
    }

    /**
     * Keeps only the positions whose tab id equals module_code and copies the description and URL
     * from the same index, so the three new lists stay aligned. module_code is an int, so the
     * comparison unboxes the Integer and compares values. Example: moduleTab [1, 2, 1] with code 1
     * keeps indexes 0 and 2. The parameters shadow the fields of the same names, and onClick
     * passes those fields.
     */
    private void checkLists(int module_code, ArrayList<Integer> moduleTab, ArrayList<String> moduleDescription, ArrayList<String> moduleUrl) {
        // New lists are made on each call, so a previous click's selection never carries over.
        newListModuleTab = new ArrayList<>();
        newListDescription = new ArrayList<>();
        newListUrl = new ArrayList<>();


        for (int l=0; l< moduleTab.size(); l++) {
            if (moduleTab.get(l)== module_code) {
                newListModuleTab.add(moduleTab.get(l));
                newListDescription.add(moduleDescription.get(l));
                newListUrl.add(moduleUrl.get(l));
            }
        }
    }
}
