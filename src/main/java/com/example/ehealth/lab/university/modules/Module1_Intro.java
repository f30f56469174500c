/*
 * Shows one list row for each video description handed over in the starting Intent, and on a tap
 * sends the matching URL to the system with ACTION_VIEW. onCreate reads both lists into fields
 * before it builds the list. openVideo later indexes the URL list with the tapped row's position,
 * so the two lists must have the same length and order. The toolbar back arrow closes the screen.
 */
package com.example.ehealth.lab.university.modules;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.ehealth.lab.university.Language.LocaleHelper;
import com.example.ehealth.lab.university.R;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Lists the released videos of one module. ModulesMain passes the title and two parallel lists,
 * so entry i of the descriptions belongs to entry i of the URLs.
 */
public class Module1_Intro extends AppCompatActivity {

    private ArrayList<String> moduleDescription;
    private ArrayList<String> moduleUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.module1_intro);

        Intent in = getIntent();
        String title = in.getStringExtra("title");
        // Each list sits in its own Bundle extra under its own key. If an extra is missing,
        // getBundleExtra returns null and the chained call throws a NullPointerException.
        moduleDescription = in.getBundleExtra("module_Description").getStringArrayList("DESCRIPTION");
        moduleUrl = in.getBundleExtra("moduleUrl").getStringArrayList("URL");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so the action bar is not null here.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // one entry per released video description
        ListView videoList = findViewById(R.id.module_videos);
        // The adapter shows each string as a single text line in list order, so a row's position
        // equals its list index.
        videoList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, moduleDescription));
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openVideo(position);
            }
        });
    }

    /** Opens the URL of video i */
    private void openVideo(int i) {
        // Position 0 opens moduleUrl.get(0). If the URL list is shorter than the description list,
        // a tap on a later row throws IndexOutOfBoundsException.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(moduleUrl.get(i))));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Runs before onCreate, so the locale set up through LocaleHelper with "el" is already in
        // place when the layout and strings load.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "el"));
    }
}
