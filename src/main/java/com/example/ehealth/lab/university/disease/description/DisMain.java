/*
 * Shows a disease-information menu whose cards are revealed according to diagnosis flags read from
 * the local profile database, and opens the detail screen for the card tapped. onCreate sets up
 * the toolbar, applies the stored language, loads the flags through diagnosisTabs, and then makes
 * each flagged card visible and clickable. onClick stores the chosen disease in a static field
 * before launching DiseaseInfoMain, which reads it back through getDisease. The field must
 * therefore be set before the next screen starts.
 */
package com.example.ehealth.lab.university.disease.description;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.ehealth.lab.university.Language.LocaleHelper;
import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.main.MainActivity;
import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import io.paperdb.Paper;

import java.util.Locale;
import java.util.Objects;

public class DisMain extends AppCompatActivity implements View.OnClickListener {
    private Context context;
    public static final String TAG = "MyActivity";
    private ProfileDatabase myProfileDB;
    private Cursor myCursorProfile;
    private String ProfileURL = "https://profile-service.example/api/profile";
    private CardView diabetesCard,
            hypertensionCard,
            asthmaCard,
            thyroidCancerCard,
            breastCancerCard;
    /**
     * Static so that every instance sees the value set by the last tap, including the one
     * DiseaseInfoMain creates with new. It stays empty until a card is clicked.
     */
    private static String disease = "";
    private MainActivity language = new MainActivity();
    private MainActivity releaseVideo = new MainActivity();
    /**
     * Diagnosis flags copied from the profile row by diagnosisTabs. A card is made visible only
     * when its flag equals 1; 0 or any other value leaves the card as the layout defines it.
     */
    private int id,
            diabetes = 0,
            hypertension = 0,
            asthma = 0,
            thyroidCancer = 0,
            breastCancer = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_main);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.diseaseInfo);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        context = this;

        // The up arrow just closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        diabetesCard = findViewById(R.id.diabetes);
        hypertensionCard = findViewById(R.id.hypertension);
        asthmaCard = findViewById(R.id.asthma);
        thyroidCancerCard = findViewById(R.id.thyroid_cancer);
        breastCancerCard = findViewById(R.id.breast_cancer);

        // Only "en" and "el" are handled. The chosen locale becomes the default and is applied to
        // the base resources' configuration, the code is saved under the Paper key "language", and
        // updateView gets the value read back from that key. Any other language value skips all of
        // this.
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
            Configuration config = new Configuration();
            config.locale = locale;
            getBaseContext().getResources().updateConfiguration(config,
                    getBaseContext().getResources().getDisplayMetrics());

            Paper.book().write("language", "el");
            updateView(Paper.book().read("language"));
        }

        //SQLite
        myProfileDB = new ProfileDatabase(this);

        // Must run before the visibility checks below, because the flags are filled in only here.
        // With no profile rows they stay 0 and no card is made visible.
        diagnosisTabs();

        if (diabetes == 1) {
            diabetesCard.setVisibility(View.VISIBLE);
        }
        if (hypertension == 1) {
            hypertensionCard.setVisibility(View.VISIBLE);
        }
        if (asthma == 1) {
            asthmaCard.setVisibility(View.VISIBLE);
        }
        if (thyroidCancer == 1) {
            thyroidCancerCard.setVisibility(View.VISIBLE);
        }
        if (breastCancer == 1) {
            breastCancerCard.setVisibility(View.VISIBLE);
        }

        // All five cards share this activity as their listener, and onClick tells them apart by
        // view id.
        diabetesCard.setOnClickListener(this);
        hypertensionCard.setOnClickListener(this);
        asthmaCard.setOnClickListener(this);
        thyroidCancerCard.setOnClickListener(this);
        breastCancerCard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        MainActivity.vibrate();
        // Each case stores a disease key and then starts the detail screen. The key strings must
        // match the ones DiseaseInfoMain compares against. A view id not listed here does nothing.
        switch (v.getId()) {
            case R.id.diabetes:
                disease = "diabetes";
                callNextActivity(DiseaseInfoMain.class);
                break;
            case R.id.hypertension:
                disease = "hypertension";
                callNextActivity(DiseaseInfoMain.class);
                break;
            case R.id.asthma:
                disease = "asthma";
                callNextActivity(DiseaseInfoMain.class);
                break;
            case R.id.thyroid_cancer:
                disease = "thyroid_cancer";
                callNextActivity(DiseaseInfoMain.class);
                break;
            case R.id.breast_cancer:
                disease = "breast_cancer";
                callNextActivity(DiseaseInfoMain.class);
                break;
        }
    }

    public String getDisease() {
        return disease;
    }

    /**
     * Starts the given activity from the context saved in onCreate, with no extras. The chosen
     * disease travels through the static field instead.
     */
    private void callNextActivity(Class nextActivity) {
        Intent mainAct = new Intent(context, nextActivity);

        context.startActivity(mainAct);
    }

    private void updateView(String lang) {
        Context context = LocaleHelper.setLocale(this, lang);
        context.getResources();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the incoming context with LocaleHelper, passing "el", before the activity loads
        // any resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "el"));
    }

    /**
     * Reads every profile row and overwrites the fields on each pass, so with several rows the
     * last row's values win. Column 0 is kept as id, and columns 6 to 10 as the flags for
     * diabetes, hypertension, asthma, thyroid cancer and breast cancer, in that order. The cursor
     * is closed once the loop ends.
     */
    private void diagnosisTabs() {
        myCursorProfile = myProfileDB.getAllData();
        while (myCursorProfile.moveToNext()) {
            id = myCursorProfile.getInt(0);
            //diagnosis
            diabetes = myCursorProfile.getInt(6);
            hypertension = myCursorProfile.getInt(7);
            asthma = myCursorProfile.getInt(8);
            thyroidCancer = myCursorProfile.getInt(9);
            breastCancer = myCursorProfile.getInt(10);

        }
        myCursorProfile.close();
    }
}
