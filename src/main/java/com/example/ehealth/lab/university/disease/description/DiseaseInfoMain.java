/*
 * Shows tabbed information about one disease, chosen from the key the disease menu stored before
 * starting this screen. onCreate sets up the toolbar and reads that key through a DisMain
 * instance, whose getDisease returns the shared static field. It then builds a SmartTabLayout
 * pager with six fragment tabs for the matching disease. Finally it applies the stored language
 * the same way the menu does. The activity registers itself as page-change listener, but its three
 * callbacks have empty bodies.
 */
package com.example.ehealth.lab.university.disease.description;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.example.ehealth.lab.university.Language.LocaleHelper;
import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.asthma.CauseSymptomsFragmentAsthma;
import com.example.ehealth.lab.university.disease.description.asthma.ComplicationsFragmentAsthma;
import com.example.ehealth.lab.university.disease.description.asthma.MedicationFragmentAsthma;
import com.example.ehealth.lab.university.disease.description.asthma.OtherFactorsFragmentAsthma;
import com.example.ehealth.lab.university.disease.description.asthma.SideEffectsFragmentAsthma;
import com.example.ehealth.lab.university.disease.description.asthma.WhatFragmentAsthma;
import com.example.ehealth.lab.university.disease.description.breastCancer.CausesSymptomsFragBreastCancer;
import com.example.ehealth.lab.university.disease.description.breastCancer.ComplicationsFragBreastCancer;
import com.example.ehealth.lab.university.disease.description.breastCancer.MedicationFragBreastCancer;
import com.example.ehealth.lab.university.disease.description.breastCancer.OtherFactorsFragBreastCancer;
import com.example.ehealth.lab.university.disease.description.breastCancer.SideEffectsFragBreastCancer;
import com.example.ehealth.lab.university.disease.description.breastCancer.WhatFragBreastCancer;
import com.example.ehealth.lab.university.disease.description.diabetes.CauseSymptomsFragmentDiabetes;
import com.example.ehealth.lab.university.disease.description.diabetes.ComplicationsFragmentDiabetes;
import com.example.ehealth.lab.university.disease.description.diabetes.MedicationFragmentDiabetes;
import com.example.ehealth.lab.university.disease.description.diabetes.OtherFactorsFragmentDiabetes;
import com.example.ehealth.lab.university.disease.description.diabetes.SideEffectsFragmentDiabetes;
import com.example.ehealth.lab.university.disease.description.diabetes.WhatFragmentDiabetes;
import com.example.ehealth.lab.university.disease.description.hypertension.CauseSymptomsFragmentHypertension;
import com.example.ehealth.lab.university.disease.description.hypertension.ComplicationsFragmentHypertension;
import com.example.ehealth.lab.university.disease.description.hypertension.MedicationFragmentHypertension;
import com.example.ehealth.lab.university.disease.description.hypertension.OtherFactorsFragmentHypertension;
import com.example.ehealth.lab.university.disease.description.hypertension.SideEffectsFragmentHypertension;
import com.example.ehealth.lab.university.disease.description.hypertension.WhatFragmentHypertension;
import com.example.ehealth.lab.university.disease.description.thyroidCancer.CausesSymptomsFragThCancer;
import com.example.ehealth.lab.university.disease.description.thyroidCancer.ComplicationsFragThCancer;
import com.example.ehealth.lab.university.disease.description.thyroidCancer.MedicationFragThCancer;
import com.example.ehealth.lab.university.disease.description.thyroidCancer.OtherFactorsFragThCancer;
import com.example.ehealth.lab.university.disease.description.thyroidCancer.SideEffectsFragThCancer;
import com.example.ehealth.lab.university.disease.description.thyroidCancer.WhatFragThCancer;
import com.example.ehealth.lab.university.main.MainActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import io.paperdb.Paper;

import java.util.Locale;
import java.util.Objects;

public class DiseaseInfoMain extends AppCompatActivity implements ViewPager.OnPageChangeListener {

    /**
     * getLang on this instance decides which locale branch runs at the end of onCreate.
     */
    private MainActivity language = new MainActivity();

    private String myDisease;
    /**
     * Created with new only to call getDisease. Because the disease value is static, this instance
     * returns whatever the menu last stored rather than any state of its own.
     */
    private DisMain disMain = new DisMain();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_info_main);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.diseaseInfo);
        setSupportActionBar(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        // The up arrow closes this screen, leaving the disease menu underneath.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Holds "" if no card has been tapped since the static field was initialised, since that
        // is its starting value.
        myDisease = disMain.getDisease();

        // Stays null when the key matches none of the five branches, for example the initial empty
        // string, and in that case it is handed to the pager as null.
        FragmentPagerItemAdapter adapter = null;
        // Each branch builds six tabs in the same order, with the same title strings: what, causes
        // and symptoms, medication, complications, unwanted actions, other factors. Only the
        // fragment classes differ per disease, so tab position 0 is always the overview page of
        // the chosen disease. Adding a disease means adding a branch here plus a card and key in
        // DisMain, with the key strings kept identical in both files.
        if (myDisease.equals("diabetes")) {
            // FragmentPagerItems.with(this) collects pairs of a title resource and a fragment
            // class, and create() turns them into the list the adapter pages through. Fragments
            // are passed as classes for the adapter to instantiate, not as instances.
            adapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add(R.string.what, WhatFragmentDiabetes.class)
                    .add(R.string.causes_symp, CauseSymptomsFragmentDiabetes.class)
                    .add(R.string.medic, MedicationFragmentDiabetes.class)
                    .add(R.string.complication, ComplicationsFragmentDiabetes.class)
                    .add(R.string.unwanted_actions, SideEffectsFragmentDiabetes.class)
                    .add(R.string.other_factors, OtherFactorsFragmentDiabetes.class)
                    .create());
        } else if (myDisease.equals("hypertension")) {
            adapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add(R.string.what, WhatFragmentHypertension.class)
                    .add(R.string.causes_symp, CauseSymptomsFragmentHypertension.class)
                    .add(R.string.medic, MedicationFragmentHypertension.class)
                    .add(R.string.complication, ComplicationsFragmentHypertension.class)
                    .add(R.string.unwanted_actions, SideEffectsFragmentHypertension.class)
                    .add(R.string.other_factors, OtherFactorsFragmentHypertension.class)
                    .create());
        } else if (myDisease.equals("asthma")) {
            adapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add(R.string.what, WhatFragmentAsthma.class)
                    .add(R.string.causes_symp, CauseSymptomsFragmentAsthma.class)
                    .add(R.string.medic, MedicationFragmentAsthma.class)
                    .add(R.string.complication, ComplicationsFragmentAsthma.class)
                    .add(R.string.unwanted_actions, SideEffectsFragmentAsthma.class)
                    .add(R.string.other_factors, OtherFactorsFragmentAsthma.class)
                    .create());
        } else if (myDisease.equals("thyroid_cancer")) {
            adapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add(R.string.what, WhatFragThCancer.class)
                    .add(R.string.causes_symp, CausesSymptomsFragThCancer.class)
                    .add(R.string.medic, MedicationFragThCancer.class)
                    .add(R.string.complication, ComplicationsFragThCancer.class)
                    .add(R.string.unwanted_actions, SideEffectsFragThCancer.class)
                    .add(R.string.other_factors, OtherFactorsFragThCancer.class)
                    .create());
        } else if (myDisease.equals("breast_cancer")) {
            adapter = new FragmentPagerItemAdapter(
                    getSupportFragmentManager(), FragmentPagerItems.with(this)
                    .add(R.string.what, WhatFragBreastCancer.class)
                    .add(R.string.causes_symp, CausesSymptomsFragBreastCancer.class)
                    .add(R.string.medic, MedicationFragBreastCancer.class)
                    .add(R.string.complication, ComplicationsFragBreastCancer.class)
                    .add(R.string.unwanted_actions, SideEffectsFragBreastCancer.class)
                    .add(R.string.other_factors, OtherFactorsFragBreastCancer.class)
                    .create());
        }

        // The page listener is added before the adapter is set. The tab strip takes its tabs from
        // the pager it is bound to, so binding comes after setAdapter.
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(adapter);
        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
        viewPagerTab.setViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPagerTab.setViewPager(viewPager);

        // Same language handling as in DisMain: only "en" or "el" changes the default locale, the
        // base resource configuration and the stored "language" value. This runs after the pager
        // and tabs have been built, so it follows their setup rather than preceding it.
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

    }

    /**
     * Required by ViewPager.OnPageChangeListener. This callback and the two below have empty
     * bodies, so scrolling or selecting a tab triggers no extra work in this activity.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // As in DisMain, the base context is wrapped by LocaleHelper with "el" before the activity
        // is created.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "el"));
    }

    /**
     * Asks LocaleHelper for a context set to lang and reads its resources. The returned context is
     * not kept, and the activity keeps using its own.
     */
    private void updateView(String lang) {
        Context context = LocaleHelper.setLocale(this, lang);
        context.getResources();
    }
}
