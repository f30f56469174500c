/*
 * Shows one day's personal report and can save it as a PNG image. The profile row and the report
 * rows for the date in the starting intent are loaded and rendered into the views of the report
 * layout. onCreate fixes the order: locale first, then view lookup, then the storage permission
 * check, then each cursor (profile, report, symptoms, moments, front and back regions). Each
 * cursor is read into fields, and a matching display method turns those fields into text, icons or
 * overlay images. The fields are the state shared between the cursor loops and the display
 * methods, so each display method must run after its loop. Export depends on boolean_permission,
 * set by the permission check or its result callback, and on boolean_save, set by saveBitmap after
 * a successful write.
 */
package com.example.ehealth.lab.university.personal_report;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.ehealth.lab.university.Language.LocaleHelper;
import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.main.MainActivity;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.Locale;

/**
 * In {@link CreateReport} class of the application there is the behavior of the Create Report
 * Activity
 *
 */
public class CreateReport extends AppCompatActivity {

    // Helpers for Language
    private MainActivity language = new MainActivity();

    // Views in which profile data are presented to the user
    private TextView nameTextView;
    private TextView genderTextView;
    private TextView birthdayTextView;
    private TextView heightTextView;
    private TextView weightTextView;

    // Diagnoses
    private TextView diabetesTextView;
    private TextView hypertensionTextView;
    private TextView asthmaTextView;
    private TextView cancerTextView;
    private TextView breastCancerTextView;

    // Report data
    private ScrollView createReportLayout;
    private RelativeLayout relativeLayout;
    private Button exportButton;
    private TextView dateTextView;
    private ImageView emotionImageView;
    private TextView stressTextView;
    private TextView medsAdhereTextView;
    private TextView menstruationTextView;
    private TextView notesTextView;
    private TextView symptomsTextView_0;
    private TextView symptomsTextView_1;
    private TextView symptomsTextView_2;
    private TextView symptomsTextView_3;
    private TextView symptomsTextView_4;
    private TextView symptomsTextView_5;
    private TextView symptomsTextView_6;
    private TextView symptomsTextView_7;
    private TextView symptomsTextView_8;
    private TextView symptomsTextView_9;
    private TextView symptomsTextView_10;
    private TextView momentTextView_0;
    private TextView momentTextView_1;
    private TextView momentTextView_2;
    private TextView momentTextView_3;
    private TextView momentTextView_4;
    private TextView momentTextView_5;

    private Context context;

    // Helpers for Profile
    private ProfileDatabase myProfileDB;
    private Cursor myCursorProfile;

    private String name;
    /**
     * Stays -1 when the profile cursor has no rows. Any value other than 0, 1 or 2 makes the
     * gender view show "-".
     */
    private int gender = -1;
    /**
     * Starts empty so that a missing profile row shows "-" for the birthday rather than an empty
     * field.
     */
    private String birthday = "";
    private int weight;
    private int height;

    /**
     * Each diagnosis flag is shown only when it equals exactly 1. With 0 or any other value, its
     * view keeps the visibility and text the layout gives it.
     */
    private int diabetes;
    private int hypertension;
    private int asthma;
    private int cancer;
    private int breast_cancer;

    // Helpers for Report
    private PersonalReportDatabase personalReportDatabase;
    private Cursor myCursorReport;

    private int id = 0;
    /*
        Date
     */
    private String date;
    /**
     * date_db holds the DATE_DB extra and is the key passed to every report query. date holds the
     * DATE_PR extra, which is shown on screen and used as the export file name.
     */
    private String date_db;
    /*
        Emotion
     */
    private int emotion;
    /*
        Stress
     */
    private int stress;
    /*
        Menstruation
     */
    private int menstruation;
    /*
        Meds Adhere
     */
    private int meds_adhere;
    /*
        Notes
     */
    private String notes;

    /*
        Cursors Symptoms-Moments-Body Regions
     */
    private Cursor myCursorSymptoms;
    private Cursor myCursorMoment;
    private Cursor myCursorBodyRegionFront;
    private Cursor myCursorBodyRegionBack;

    /*
        Symptoms
     */
    private int symptoms_id;
    /**
     * One column of the symptoms cursor per field, in the order read in onCreate. symptomsFun
     * shows a symptom only for the value 1.
     */
    private int double_vision;
    private int per_vision_loss;
    private int dry_mouth;
    private int cephalalgia;
    private int dysarthia;
    private int swallowing;
    private int dif_breathing;
    private int dermatoses;
    private int dry_cough;
    private int wet_cough;
    private int sleep_cough;

    /*
        Moments
     */
    private int moment_id;
    /**
     * One column of the moments cursor per field. momentFun shows a moment only for the value 1.
     */
    private int morning;
    private int before_lunch;
    private int after_lunch;
    private int afternoon;
    private int before_sleep;
    private int sleep;

    /*
        front || back
     */
    private int front_id;
    /**
     * Front-side region flags, read from columns 1 to 22 of the front cursor. bodyRegionFront maps
     * each flag equal to 1 to the BodyRegion constant of the same name.
     */
    private int f_belly_left;
    private int f_belly_right;
    private int f_groin_left;
    private int f_groin_right;
    private int f_thigh_left;
    private int f_thigh_right;
    private int f_knee_left;
    private int f_knee_right;
    private int f_lower_leg_left;
    private int f_lower_leg_right;
    private int f_foot_left;
    private int f_foot_right;
    private int f_chest_left;
    private int f_chest_right;
    private int f_neck;
    private int f_head;
    private int f_upper_arm_left;
    private int f_upper_arm_right;
    private int f_lower_arm_left;
    private int f_lower_arm_right;
    private int f_hand_left;
    private int f_hand_right;

    private int back_id;
    /**
     * Back-side region flags, read from the back cursor in the same column order as the front
     * ones. They map to the BodyRegion constants ending in _BACK.
     */
    private int b_belly_left;
    private int b_belly_right;
    private int b_groin_left;
    private int b_groin_right;
    private int b_thigh_left;
    private int b_thigh_right;
    private int b_knee_left;
    private int b_knee_right;
    private int b_lower_leg_left;
    private int b_lower_leg_right;
    private int b_foot_left;
    private int b_foot_right;
    private int b_chest_left;
    private int b_chest_right;
    private int b_neck;
    private int b_head;
    private int b_upper_arm_left;
    private int b_upper_arm_right;
    private int b_lower_arm_left;
    private int b_lower_arm_right;
    private int b_hand_left;
    private int b_hand_right;

    // Body Regions
    private Bitmap front;
    /**
     * Built by Helper.overlay from the selected regions of one side. Each stays null when no
     * region of that side is selected.
     */
    private Bitmap back;

    // Correspond all the body regions which has been selected
    private EnumSet<BodyRegion> bodyRegionsFront = EnumSet.noneOf(BodyRegion.class);
    /**
     * An EnumSet holds each region at most once, so repeated adds of the same flag change nothing.
     * An empty set means the matching overlay image is never built or shown.
     */
    private EnumSet<BodyRegion> bodyRegionsBack = EnumSet.noneOf(BodyRegion.class);


    // Permissions
    public static int REQUEST_PERMISSIONS = 1;
    /**
     * Set only by fn_permission when both storage permissions are already held, or by
     * onRequestPermissionsResult when both are granted. While it is false, pressing export does
     * nothing.
     */
    boolean boolean_permission;
    boolean boolean_save; // Whether the report has already been exported

    /**
     * Builds the whole screen in one pass and never reloads it, so data changed elsewhere appears
     * only when the activity is created again.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        setContentView(R.layout.report);

        context = this;

        // Only "en" and "el" change anything. For either one, the default locale and the base
        // context's resources are switched, the value is stored under "language" in the Paper
        // book, and it is read back for updateView. Any other value leaves the locale untouched.
        if (language.getLang().equals("en")) {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            Paper.book().write("language", "en"); //store new language as next application start language
            updateView(Paper.book().read("language"));
        } else if (language.getLang().equals("el")) {
            Locale locale = new Locale("el");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            Paper.book().write("language", "el"); //store new language as next application start language
            updateView(Paper.book().read("language"));
        }

        // Declare the views which are included in this activity
        declareViews();

        // Check for the storage permissions
        fn_permission();

        // The profile table is read before the report so that the header fields are filled first.
        // Column 0 of each row is not read.
        myProfileDB = new ProfileDatabase(this);

        myCursorProfile = myProfileDB.getAllData();
        // Each row overwrites the fields, so with several profile rows the last one is shown. With
        // no rows, the fields keep their initial values: name null, gender -1, birthday "" and
        // zeros elsewhere.
        while (myCursorProfile.moveToNext()){
            name = myCursorProfile.getString(1);
            gender = myCursorProfile.getInt(2);
            birthday = myCursorProfile.getString(3);
            weight = myCursorProfile.getInt(4);
            height = myCursorProfile.getInt(5);

            diabetes = myCursorProfile.getInt(6);
            hypertension = myCursorProfile.getInt(7);
            asthma = myCursorProfile.getInt(8);
            cancer = myCursorProfile.getInt(9);
            breast_cancer = myCursorProfile.getInt(10);

        }
        myCursorProfile.close();

        // Must run after the loop above, because it reads the diagnosis flags the loop fills.
        diagnosisFun();

        nameTextView.setText(name);
        if(gender==0){ genderTextView.setText(R.string.male);
        }else if(gender==1){ genderTextView.setText(R.string.female);
        }else if(gender==2){ genderTextView.setText(R.string.other_gender);
        }else{ genderTextView.setText("-");}

        if(birthday.equals("")){ birthdayTextView.setText("-");
        }else{
            birthdayTextView.setText(birthday);
        }
        // A height of 175 becomes "175 cm". Without a profile row, both fields show 0 with their
        // unit.
        heightTextView.setText(String.valueOf(height)+" cm");
        weightTextView.setText(String.valueOf(weight)+" kg");

        // Both extras come from the intent that started this activity. If DATE_DB is absent, the
        // report queries receive null as their key.
        date_db = getIntent().getStringExtra("DATE_DB");
        date = getIntent().getStringExtra("DATE_PR");

        personalReportDatabase = new PersonalReportDatabase(this);
        // As with the profile, the last row of the report cursor wins. With no row, emotion,
        // stress, menstruation and meds_adhere stay 0, and notes stays null. In that case the
        // display shows the question-mark icon, stress 0, and the "no" string for menstruation and
        // meds.
        myCursorReport = personalReportDatabase.getDataReportDate(date_db);

        while (myCursorReport.moveToNext()){
            emotion = myCursorReport.getInt(1);
            stress = myCursorReport.getInt(2);

            menstruation = myCursorReport.getInt(3);
            meds_adhere = myCursorReport.getInt(4);

            notes = myCursorReport.getString(5);

        }
        myCursorReport.close();
        dateTextView.setText(date);

        // Emotion
        emotionFun(emotion);

        // Stress
        stressTextView.setText(String.valueOf(stress));

        // Menstruation
        menstruationFun(menstruation);

        // Meds Adhere
        medsAdhereFun(meds_adhere);

        // Notes
        if(notes == null || notes.equals("")){
            // Notes are null when there is no report row or the column is null. Both that case and
            // an empty string show "-".
            notesTextView.setText("-");
        }else{notesTextView.setText(notes);}

        // Column 0 is the row id, kept in symptoms_id. Columns 1 to 11 are the eleven symptom
        // flags in the order symptomsFun checks them.
        myCursorSymptoms = personalReportDatabase.getAllDataSymptoms(date_db);
        while (myCursorSymptoms.moveToNext()){
            symptoms_id = myCursorSymptoms.getInt(0);

            double_vision = myCursorSymptoms.getInt(1);
            per_vision_loss = myCursorSymptoms.getInt(2);
            dry_mouth = myCursorSymptoms.getInt(3);
            cephalalgia = myCursorSymptoms.getInt(4);
            dysarthia = myCursorSymptoms.getInt(5);
            swallowing = myCursorSymptoms.getInt(6);
            dif_breathing = myCursorSymptoms.getInt(7);
            dermatoses = myCursorSymptoms.getInt(8);
            dry_cough = myCursorSymptoms.getInt(9);
            wet_cough = myCursorSymptoms.getInt(10);
            sleep_cough = myCursorSymptoms.getInt(11);
        }
        myCursorSymptoms.close();
        // Runs after the cursor is closed, because it only reads the fields copied out of it.
        symptomsFun();

        // Same pattern as the symptoms: column 0 is the id, and columns 1 to 6 are the moments
        // from morning to sleep.
        myCursorMoment = personalReportDatabase.getAllDataMoments(date_db);
        while (myCursorMoment.moveToNext()){
            moment_id = myCursorMoment.getInt(0);

            morning = myCursorMoment.getInt(1);
            before_lunch = myCursorMoment.getInt(2);
            after_lunch = myCursorMoment.getInt(3);
            afternoon = myCursorMoment.getInt(4);
            before_sleep = myCursorMoment.getInt(5);
            sleep = myCursorMoment.getInt(6);
        }
        myCursorMoment.close();
        momentFun();

        // Columns 1 to 22 must stay in step with the order of the fields below and with the checks
        // in bodyRegionFront. A shifted column would mark the wrong region.
        myCursorBodyRegionFront = personalReportDatabase.getAllDataBodyRegionFront(date_db);
        while (myCursorBodyRegionFront.moveToNext()){
            front_id = myCursorBodyRegionFront.getInt(0);
            f_belly_left = myCursorBodyRegionFront.getInt(1);
            f_belly_right = myCursorBodyRegionFront.getInt(2);
            f_groin_left = myCursorBodyRegionFront.getInt(3);
            f_groin_right = myCursorBodyRegionFront.getInt(4);
            f_thigh_left = myCursorBodyRegionFront.getInt(5);
            f_thigh_right = myCursorBodyRegionFront.getInt(6);
            f_knee_left = myCursorBodyRegionFront.getInt(7);
            f_knee_right = myCursorBodyRegionFront.getInt(8);
            f_lower_leg_left = myCursorBodyRegionFront.getInt(9);
            f_lower_leg_right = myCursorBodyRegionFront.getInt(10);
            f_foot_left = myCursorBodyRegionFront.getInt(11);
            f_foot_right = myCursorBodyRegionFront.getInt(12);
            f_chest_left = myCursorBodyRegionFront.getInt(13);
            f_chest_right = myCursorBodyRegionFront.getInt(14);
            f_neck = myCursorBodyRegionFront.getInt(15);
            f_head = myCursorBodyRegionFront.getInt(16);
            f_upper_arm_left = myCursorBodyRegionFront.getInt(17);
            f_upper_arm_right = myCursorBodyRegionFront.getInt(18);
            f_lower_arm_left = myCursorBodyRegionFront.getInt(19);
            f_lower_arm_right = myCursorBodyRegionFront.getInt(20);
            f_hand_left = myCursorBodyRegionFront.getInt(21);
            f_hand_right = myCursorBodyRegionFront.getInt(22);

        }
        myCursorBodyRegionFront.close();
        bodyRegionFront();

        // The overlay is built only when at least one front region is selected. Otherwise the
        // front image view keeps the visibility the layout gives it.
        if (!bodyRegionsFront.isEmpty()){
            ImageView img = findViewById(R.id.person_value_front);

            front = Helper.overlay(this, bodyRegionsFront);
            img.setImageBitmap(front);
            img.setVisibility(View.VISIBLE);
        }

        // Same reading as the front side, with the same 22-column layout, filling the b_ fields.
        myCursorBodyRegionBack = personalReportDatabase.getAllDataBodyRegionBack(date_db);
        while (myCursorBodyRegionBack.moveToNext()){
            back_id = myCursorBodyRegionBack.getInt(0);
            b_belly_left = myCursorBodyRegionBack.getInt(1);
            b_belly_right = myCursorBodyRegionBack.getInt(2);
            b_groin_left = myCursorBodyRegionBack.getInt(3);
            b_groin_right = myCursorBodyRegionBack.getInt(4);
            b_thigh_left = myCursorBodyRegionBack.getInt(5);
            b_thigh_right = myCursorBodyRegionBack.getInt(6);
            b_knee_left = myCursorBodyRegionBack.getInt(7);
            b_knee_right = myCursorBodyRegionBack.getInt(8);
            b_lower_leg_left = myCursorBodyRegionBack.getInt(9);
            b_lower_leg_right = myCursorBodyRegionBack.getInt(10);
            b_foot_left = myCursorBodyRegionBack.getInt(11);
            b_foot_right = myCursorBodyRegionBack.getInt(12);
            b_chest_left = myCursorBodyRegionBack.getInt(13);
            b_chest_right = myCursorBodyRegionBack.getInt(14);
            b_neck = myCursorBodyRegionBack.getInt(15);
            b_head = myCursorBodyRegionBack.getInt(16);
            b_upper_arm_left = myCursorBodyRegionBack.getInt(17);
            b_upper_arm_right = myCursorBodyRegionBack.getInt(18);
            b_lower_arm_left = myCursorBodyRegionBack.getInt(19);
            b_lower_arm_right = myCursorBodyRegionBack.getInt(20);
            b_hand_left = myCursorBodyRegionBack.getInt(21);
            b_hand_right = myCursorBodyRegionBack.getInt(22);

        }
        myCursorBodyRegionBack.close();
        bodyRegionBack();

        // Same rule as the front side: with no back region selected, no bitmap is built and the
        // back image view is left as the layout defines it.
        if (!bodyRegionsBack.isEmpty()){
            ImageView img = findViewById(R.id.person_value_back);

            back = Helper.overlay(this, bodyRegionsBack);
            img.setImageBitmap(back);
            img.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void attachBaseContext(Context newBase){
        // Wraps the incoming context through LocaleHelper.onAttach with "el" before the activity's
        // resources are resolved. This happens before onCreate, so the language check there can
        // switch the locale again afterwards.
        super.attachBaseContext(LocaleHelper.onAttach(newBase,"el"));
    }

    private void updateView(String lang){
        Context context = LocaleHelper.setLocale(this, lang);
        context.getResources();
    }

    /**
     * Must run after setContentView(R.layout.report), because findViewById searches that layout.
     * It must also run before any display method, since they all write to these fields.
     */
    public void declareViews(){
        createReportLayout = findViewById(R.id.report);
        relativeLayout = findViewById(R.id.report_content);
        exportButton = findViewById(R.id.buttonExportReport);

        nameTextView = findViewById(R.id.name);
        genderTextView = findViewById(R.id.gender);
        birthdayTextView = findViewById(R.id.birthDay);
        heightTextView = findViewById(R.id.height);
        weightTextView = findViewById(R.id.weight);

        diabetesTextView = findViewById(R.id.diagnosisDiabetes);
        hypertensionTextView = findViewById(R.id.diagnosisHypertension);
        asthmaTextView = findViewById(R.id.diagnosisAsthma);
        cancerTextView = findViewById(R.id.diagnosisCancer);
        breastCancerTextView = findViewById(R.id.diagnosisBreastCancer);

        dateTextView = findViewById(R.id.date);
        emotionImageView = findViewById(R.id.emotion_icon);
        stressTextView = findViewById(R.id.stress_value);
        menstruationTextView = findViewById(R.id.menstruation_value);
        medsAdhereTextView = findViewById(R.id.medsAdhere_value);
        notesTextView = findViewById(R.id.notes_value);
        symptomsTextView_0 = findViewById(R.id.symptoms_value_0);
        symptomsTextView_1 = findViewById(R.id.symptoms_value_1);
        symptomsTextView_2 = findViewById(R.id.symptoms_value_2);
        symptomsTextView_3 = findViewById(R.id.symptoms_value_3);
        symptomsTextView_4 = findViewById(R.id.symptoms_value_4);
        symptomsTextView_5 = findViewById(R.id.symptoms_value_5);
        symptomsTextView_6 = findViewById(R.id.symptoms_value_6);
        symptomsTextView_7 = findViewById(R.id.symptoms_value_7);
        symptomsTextView_8 = findViewById(R.id.symptoms_value_8);
        symptomsTextView_9 = findViewById(R.id.symptoms_value_9);
        symptomsTextView_10 = findViewById(R.id.symptoms_value_10);

        momentTextView_0 = findViewById(R.id.moment_value_0);
        momentTextView_1 = findViewById(R.id.moment_value_1);
        momentTextView_2 = findViewById(R.id.moment_value_2);
        momentTextView_3 = findViewById(R.id.moment_value_3);
        momentTextView_4 = findViewById(R.id.moment_value_4);
        momentTextView_5 = findViewById(R.id.moment_value_5);

    }

    /**
     * Each diagnosis equal to 1 makes its view visible and sets its string. Flags that are not 1
     * leave their view untouched, so several diagnoses can be shown at once.
     */
    public void diagnosisFun(){
        if(diabetes==1){diabetesTextView.setVisibility(View.VISIBLE);diabetesTextView.setText(R.string.diabetes);}
        if(hypertension==1){hypertensionTextView.setVisibility(View.VISIBLE);hypertensionTextView.setText(R.string.hypertension);}
        if(asthma==1){asthmaTextView.setVisibility(View.VISIBLE);asthmaTextView.setText(R.string.asthma);}
        if(cancer==1){cancerTextView.setVisibility(View.VISIBLE);cancerTextView.setText(R.string.thyroid_cancer);}
        if(breast_cancer==1){breastCancerTextView.setVisibility(View.VISIBLE);breastCancerTextView.setText(R.string.breast_cancer);}

    }

    /**
     * Values 1 to 5 pick the icons from very dissatisfied to very satisfied, and 0 shows the
     * question mark. Any other value leaves the image view with whatever the layout set.
     */
    public void emotionFun(int emotion){
        switch (emotion){
            case 0:
                emotionImageView.setImageResource(R.drawable.ic_question_mark);
                break;
            case 1:
                emotionImageView.setImageResource(R.drawable.ic_sentiment_very_dissatisfied);
                break;
            case 2:
                emotionImageView.setImageResource(R.drawable.ic_sentiment_dissatisfied);
                break;
            case 3:
                emotionImageView.setImageResource(R.drawable.ic_sentiment_neutral);
                break;
            case 4:
                emotionImageView.setImageResource(R.drawable.ic_sentiment_satisfied);
                break;
            case 5:
                emotionImageView.setImageResource(R.drawable.ic_sentiment_very_satisfied);
                break;
            default:
                break;
        }
    }

    /**
     * 0 shows the "no" string, 1 "yes" and 2 "not valid". Other values leave the view's text
     * unchanged.
     */
    public void menstruationFun(int menstruation){
        switch (menstruation){
            case 0:
                menstruationTextView.setText(R.string.no);
                break;
            case 1:
                menstruationTextView.setText(R.string.yes);
                break;
            case 2:
                menstruationTextView.setText(R.string.not_valid);
                break;
            default:
                break;
        }
    }

    /**
     * 0 shows "no", 1 "yes" and 2 the partial string. Other values leave the text unchanged.
     */
    public void medsAdhereFun(int meds_adhere){
        switch (meds_adhere){
            case 0:
                medsAdhereTextView.setText(R.string.no);
                break;
            case 1:
                medsAdhereTextView.setText(R.string.yes);
                break;
            case 2:
                medsAdhereTextView.setText(R.string.partiallyRadio);
                break;
            default:
                break;
        }
    }

    /**
     * Each of the eleven symptom views has a fixed slot, and only flags equal to 1 make theirs
     * visible. If none of them is 1, slot 0 is reused for the "none" text. With all flags 0, only
     * symptomsTextView_0 appears, showing "none". With only dry_mouth at 1, only
     * symptomsTextView_2 appears.
     */
    public void symptomsFun(){
        boolean none=true;
        if(double_vision==1){ symptomsTextView_0.setVisibility(View.VISIBLE); symptomsTextView_0.setText(R.string.double_vision); none=false;}
        if(per_vision_loss==1){ symptomsTextView_1.setVisibility(View.VISIBLE); symptomsTextView_1.setText(R.string.vision_loss); none=false;}
        if(dry_mouth==1){ symptomsTextView_2.setVisibility(View.VISIBLE); symptomsTextView_2.setText(R.string.dry_mouth); none=false;}
        if(cephalalgia==1){ symptomsTextView_3.setVisibility(View.VISIBLE); symptomsTextView_3.setText(R.string.cephalalgia); none=false;}
        if(dysarthia==1){ symptomsTextView_4.setVisibility(View.VISIBLE); symptomsTextView_4.setText(R.string.dysartria); none=false;}
        if(swallowing==1){ symptomsTextView_5.setVisibility(View.VISIBLE); symptomsTextView_5.setText(R.string.swallowing); none=false;}
        if(dif_breathing==1){ symptomsTextView_6.setVisibility(View.VISIBLE); symptomsTextView_6.setText(R.string.dif_breathing); none=false;}
        if(dermatoses==1){ symptomsTextView_7.setVisibility(View.VISIBLE); symptomsTextView_7.setText(R.string.dermatoses); none=false;}
        if(dry_cough==1){ symptomsTextView_8.setVisibility(View.VISIBLE); symptomsTextView_8.setText(R.string.dry_cough); none=false;}
        if(wet_cough==1){ symptomsTextView_9.setVisibility(View.VISIBLE); symptomsTextView_9.setText(R.string.wet_cough); none=false;}
        if(sleep_cough==1){ symptomsTextView_10.setVisibility(View.VISIBLE); symptomsTextView_10.setText(R.string.night_cough); none=false;}
        if(none){ symptomsTextView_0.setVisibility(View.VISIBLE); symptomsTextView_0.setText(R.string.none);}
    }


    /**
     * Same scheme as symptomsFun for the six moments. If no moment equals 1, momentTextView_0 is
     * shown with the "none" string instead of the morning label.
     */
    public void momentFun(){
        boolean none=true;
        if(morning ==1){ momentTextView_0.setVisibility(View.VISIBLE); momentTextView_0.setText(R.string.moment_morning); none=false;}
        if(before_lunch ==1){ momentTextView_1.setVisibility(View.VISIBLE); momentTextView_1.setText(R.string.moment_before_lunch); none=false;}
        if(after_lunch ==1){ momentTextView_2.setVisibility(View.VISIBLE); momentTextView_2.setText(R.string.moment_after_lunch); none=false;}
        if(afternoon ==1){ momentTextView_3.setVisibility(View.VISIBLE); momentTextView_3.setText(R.string.moment_afternoon); none=false;}
        if(before_sleep ==1){ momentTextView_4.setVisibility(View.VISIBLE); momentTextView_4.setText(R.string.moment_before_sleep); none=false;}
        if(sleep ==1){ momentTextView_5.setVisibility(View.VISIBLE); momentTextView_5.setText(R.string.moment_sleep); none=false;}
        if(none){ momentTextView_0.setVisibility(View.VISIBLE); momentTextView_0.setText(R.string.none);}
    }

    /**
     * Turns each front flag equal to 1 into its BodyRegion constant in bodyRegionsFront. Calling
     * it again adds nothing new, because the set keeps no duplicates.
     */
    public void bodyRegionFront(){
        if(f_belly_left==1){
            bodyRegionsFront.add(BodyRegion.BELLY_LEFT);
        }
        if(f_belly_right==1){
            bodyRegionsFront.add(BodyRegion.BELLY_RIGHT);
        }
        if(f_groin_left==1){
            bodyRegionsFront.add(BodyRegion.GROIN_LEFT);
        }
        if(f_groin_right==1){
            bodyRegionsFront.add(BodyRegion.GROIN_RIGHT);
        }
        if(f_thigh_left==1){
            bodyRegionsFront.add(BodyRegion.THIGH_LEFT);
        }
        if(f_thigh_right==1){
            bodyRegionsFront.add(BodyRegion.THIGH_RIGHT);
        }
        if(f_knee_left==1){
            bodyRegionsFront.add(BodyRegion.KNEE_LEFT);
        }
        if(f_knee_right==1){
            bodyRegionsFront.add(BodyRegion.KNEE_RIGHT);
        }
        if(f_lower_leg_left==1){
            bodyRegionsFront.add(BodyRegion.LOWER_LEG_LEFT);
        }
        if(f_lower_leg_right==1){
            bodyRegionsFront.add(BodyRegion.LOWER_LEG_RIGHT);
        }
        if(f_foot_left==1){
            bodyRegionsFront.add(BodyRegion.FOOT_LEFT);
        }
        if(f_foot_right==1){
            bodyRegionsFront.add(BodyRegion.FOOT_RIGHT);
        }
        if(f_chest_left==1){
            bodyRegionsFront.add(BodyRegion.CHEST_LEFT);
        }
        if(f_chest_right==1){
            bodyRegionsFront.add(BodyRegion.CHEST_RIGHT);
        }
        if(f_neck==1){
            bodyRegionsFront.add(BodyRegion.NECK);
        }
        if(f_head==1){
            bodyRegionsFront.add(BodyRegion.HEAD);
        }
        if(f_upper_arm_left==1){
            bodyRegionsFront.add(BodyRegion.UPPER_ARM_LEFT);
        }
        if(f_upper_arm_right==1){
            bodyRegionsFront.add(BodyRegion.UPPER_ARM_RIGHT);
        }
        if(f_lower_arm_left==1){
            bodyRegionsFront.add(BodyRegion.LOWER_ARM_LEFT);
        }
        if(f_lower_arm_right==1){
            bodyRegionsFront.add(BodyRegion.LOWER_ARM_RIGHT);
        }
        if(f_hand_left==1){
            bodyRegionsFront.add(BodyRegion.HAND_LEFT);
        }
        if(f_hand_right==1){
            bodyRegionsFront.add(BodyRegion.HAND_RIGHT);
        }
    }

    /**
     * Uses the _BACK constants, so the back set never shares a constant with the front set.
     * Helper.overlay therefore receives only back regions for the back image.
     */
    public void bodyRegionBack(){
        if(b_belly_left==1){
            bodyRegionsBack.add(BodyRegion.BELLY_LEFT_BACK);
        }
        if(b_belly_right==1){
            bodyRegionsBack.add(BodyRegion.BELLY_RIGHT_BACK);
        }
        if(b_groin_left==1){
            bodyRegionsBack.add(BodyRegion.GROIN_LEFT_BACK);
        }
        if(b_groin_right==1){
            bodyRegionsBack.add(BodyRegion.GROIN_RIGHT_BACK);
        }
        if(b_thigh_left==1){
            bodyRegionsBack.add(BodyRegion.THIGH_LEFT_BACK);
        }
        if(b_thigh_right==1){
            bodyRegionsBack.add(BodyRegion.THIGH_RIGHT_BACK);
        }
        if(b_knee_left==1){
            bodyRegionsBack.add(BodyRegion.KNEE_LEFT_BACK);
        }
        if(b_knee_right==1){
            bodyRegionsBack.add(BodyRegion.KNEE_RIGHT_BACK);
        }
        if(b_lower_leg_left==1){
            bodyRegionsBack.add(BodyRegion.LOWER_LEG_LEFT_BACK);
        }
        if(b_lower_leg_right==1){
            bodyRegionsBack.add(BodyRegion.LOWER_LEG_RIGHT_BACK);
        }
        if(b_foot_left==1){
            bodyRegionsBack.add(BodyRegion.FOOT_LEFT_BACK);
        }
        if(b_foot_right==1){
            bodyRegionsBack.add(BodyRegion.FOOT_RIGHT_BACK);
        }
        if(b_chest_left==1){
            bodyRegionsBack.add(BodyRegion.CHEST_LEFT_BACK);
        }
        if(b_chest_right==1){
            bodyRegionsBack.add(BodyRegion.CHEST_RIGHT_BACK);
        }
        if(b_neck==1){
            bodyRegionsBack.add(BodyRegion.NECK_BACK);
        }
        if(b_head==1){
            bodyRegionsBack.add(BodyRegion.HEAD_BACK);
        }
        if(b_upper_arm_left==1){
            bodyRegionsBack.add(BodyRegion.UPPER_ARM_LEFT_BACK);
        }
        if(b_upper_arm_right==1){
            bodyRegionsBack.add(BodyRegion.UPPER_ARM_RIGHT_BACK);
        }
        if(b_lower_arm_left==1){
            bodyRegionsBack.add(BodyRegion.LOWER_ARM_LEFT_BACK);
        }
        if(b_lower_arm_right==1){
            bodyRegionsBack.add(BodyRegion.LOWER_ARM_RIGHT_BACK);
        }
        if(b_hand_left==1){
            bodyRegionsBack.add(BodyRegion.HAND_LEFT_BACK);
        }
        if(b_hand_right==1){
            bodyRegionsBack.add(BodyRegion.HAND_RIGHT_BACK);
        }
    }

    /**
     * Three outcomes. After a successful save, a new CreateReport is started. Without permission,
     * nothing happens. With permission and no save yet, MainActivity is started and then the
     * report layout is captured and written.
     */
    public void onClickExport(View view){
        if(boolean_save) {
            Intent intent = new Intent(getApplicationContext(), CreateReport.class);
            startActivity(intent);
        } else {
            if(boolean_permission){

                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                startActivity(intent);

                // The button is hidden before the layout is drawn into the bitmap. saveBitmap
                // makes it visible again only when writing fails.
                exportButton.setVisibility(View.INVISIBLE);

                // Uses the current laid-out size of relativeLayout. The bitmap therefore has
                // exactly the size of that view at the moment of the click.
                Bitmap bitmap = loadBitmapFromView(relativeLayout, relativeLayout.getWidth(), relativeLayout.getHeight());

                saveBitmap(bitmap);

            }

        }
    }

    /**
     * The file goes into the public Documents directory and is named after the DATE_PR extra.
     * Exporting the same date again truncates and overwrites the earlier file. On an exception the
     * failure is logged and shown, the export button comes back and boolean_save stays false.
     */
    public void saveBitmap(Bitmap bitmap) {
        // The public Documents directory on shared storage. It is the reason for the write
        // permission requested in fn_permission.
        File dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOCUMENTS);

        // The name comes from the DATE_PR extra alone. If that extra is null, string concatenation
        // yields the name "null.png".
        File imagePath = new File(dir, date + ".png");

        try {
            // The stream is closed even when writing or flushing fails.
            try (FileOutputStream fos = new FileOutputStream(imagePath)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
            }

            Toast.makeText(this, getResources().getString(R.string.exportSuccess), Toast.LENGTH_SHORT).show();

            // Set only after the stream has been closed without an exception. A failed write
            // therefore leaves export available again.
            boolean_save = true;

        } catch (FileNotFoundException e) {
            // FileNotFoundException is caught before IOException because it is a subclass of it.
            // Both branches log under the "GREC" tag, restore the export button and show the
            // failure toast.
            Log.e("GREC", e.getMessage(), e);
            exportButton.setVisibility(View.VISIBLE);
            Toast.makeText(this, getResources().getString(R.string.exportFailure), Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Log.e("GREC", e.getMessage(), e);
            exportButton.setVisibility(View.VISIBLE);
            Toast.makeText(this, getResources().getString(R.string.exportFailure), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates an ARGB_8888 bitmap, which uses 4 bytes per pixel, so 1080 by 2400 takes about 10.4
     * MB. The view is then drawn onto it from its own top-left corner. Width and height must both
     * be positive, or Bitmap.createBitmap throws IllegalArgumentException.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);

        return b;
    }


    /**
     * Both storage permissions go in one request, since a second request made while one is open is
     * cancelled at once. It is made only while the system does not ask for a rationale for reading.
     * If a rationale is due, no request is made and boolean_permission stays false, so export does
     * nothing until permission is granted later.
     */
    private void fn_permission() {
        // Asks only when either permission is missing. Holding just one of them still leads to the
        // request.
        if ((ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) || (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {

            // shouldShowRequestPermissionRationale is false on the first request. So the first run
            // always reaches the requestPermissions call when a permission is missing.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSIONS);

            }

        } else {
            // Both permissions are already held, so no request is needed and export is enabled
            // right away.
            boolean_permission = true;

        }
    }


    /**
     * The one request carries read and then write. Only a grant of both sets boolean_permission,
     * since export writes. A denial of either or an empty result shows a toast and leaves the flag
     * as it was.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS) {
            // The length check guards the two index reads, because an interrupted request returns
            // an empty array. Index 0 is read and index 1 is write, matching the order of the
            // request.
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                boolean_permission = true;


            } else {
                // A fixed English text is shown here, unlike the export toasts, which use string
                // resources.
                Toast.makeText(getApplicationContext(), "Please allow the permission",
                        Toast.LENGTH_LONG).show();

            }
        }
    }

}
