/*
 * Connects six buttons to one click handler. The handler opens the disease pages, the modules
 * screen, the last personal report or a PDF export, or it switches between English and Greek.
 * Every onCreate, including the one after a language switch, re-arms the alarms by calling both
 * boot receivers directly and sends a broadcast to UpdateReceiver. The language is applied in
 * attachBaseContext, before the layout is inflated, from the value that LocaleHelper keeps in
 * Paper.
 */
package com.example.ehealth.lab.university.main;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.pdf.PdfDocument;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.example.ehealth.lab.university.Language.LocaleHelper;
import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DisMain;
import com.example.ehealth.lab.university.modules.ModulesBootReceiver;
import com.example.ehealth.lab.university.modules.ModulesMain;
import com.example.ehealth.lab.university.modules.UpdateReceiver;
import com.example.ehealth.lab.university.notificationMedication.MedicationBootReceiver;
import com.example.ehealth.lab.university.personal_report.CreateReport;
import com.example.ehealth.lab.university.personal_report.PersonalReportDatabase;
import com.example.ehealth.lab.university.reporting.PdfCreator;

import io.paperdb.Paper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The start screen: opens the app's screens, switches the language, and on start arms the daily
 * alarms and starts the sync.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "MainActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);
        setSupportActionBar(toolbar);

        findViewById(R.id.main_disease).setOnClickListener(this);
        findViewById(R.id.main_modules).setOnClickListener(this);
        findViewById(R.id.main_report).setOnClickListener(this);
        findViewById(R.id.main_pdf).setOnClickListener(this);
        findViewById(R.id.main_english).setOnClickListener(this);
        findViewById(R.id.main_greek).setOnClickListener(this);

        // The boot receivers arm the medication reminder and the module release alarms.
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // The receivers are called directly with a boot intent on every creation, so the alarms
        // are set without a device restart and are set again after each recreate.
        new MedicationBootReceiver().onReceive(this, boot);
        new ModulesBootReceiver().onReceive(this, boot);

        // The intent is explicit, so only UpdateReceiver gets it.
        sendBroadcast(new Intent(this, UpdateReceiver.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // This runs before onCreate, so the stored language, or Greek when none has been chosen,
        // is in the resources before any text is inflated.
        super.attachBaseContext(LocaleHelper.onAttach(newBase, "el"));
    }

    /** The chosen language, "en" or "el"; Greek until the user picks another. */
    public String getLang() {
        // Reads the same Paper key that LocaleHelper writes. The default matches the one passed to
        // onAttach, so both agree before the user picks a language.
        return Paper.book().read("language", "el");
    }

    /** A short vibration on a tap. */
    public static void vibrate() {
        // Uses the application context, so a static caller with no activity at hand can still
        // vibrate. The 50 is in milliseconds.
        Vibrator vibrator = (Vibrator) EHealthApplication.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(50);
    }

    @Override
    public void onClick(View v) {
        // Every tap vibrates before it acts, including the language taps.
        vibrate();
        switch (v.getId()) {
            case R.id.main_disease:
                startActivity(new Intent(this, DisMain.class));
                break;
            case R.id.main_modules:
                Intent modules = new Intent(this, ModulesMain.class);
                Bundle args = new Bundle();
                // ModulesMain receives an empty Integer list under the key ARRAYLIST, inside a
                // Bundle stored as the extra videoIdList.
                args.putSerializable("ARRAYLIST", new ArrayList<Integer>());
                modules.putExtra("videoIdList", args);
                startActivity(modules);
                break;
            case R.id.main_report:
                openReport();
                break;
            case R.id.main_pdf:
                exportPdf();
                break;
            case R.id.main_english:
                // setLocale stores the choice and updates the resources. recreate then rebuilds
                // the activity, and attachBaseContext reads the new value back.
                LocaleHelper.setLocale(this, "en");
                recreate();
                break;
            case R.id.main_greek:
                LocaleHelper.setLocale(this, "el");
                recreate();
                break;
        }
    }

    /** Opens the personal report of the last stored report (columns date and date_rep). */
    private void openReport() {
        String dateDb = null, datePr = null;
        // Each row overwrites the two values, so the final row's values remain. With no rows, both
        // extras are null.
        Cursor reports = new PersonalReportDatabase(this).getAllDataReport();
        while (reports.moveToNext()) {
            dateDb = reports.getString(0);
            // Column 0 is date and column 6 is date_rep.
            datePr = reports.getString(6);
        }
        reports.close();
        Intent report = new Intent(this, CreateReport.class);
        report.putExtra("DATE_DB", dateDb);
        report.putExtra("DATE_PR", datePr);
        startActivity(report);
    }

    /** Writes the PDF report, from the first to the last stored report, to public Documents. */
    private void exportPdf() {
        String dateFrom = null, dateTo = null;
        Cursor reports = new PersonalReportDatabase(this).getAllDataReport();
        while (reports.moveToNext()) {
            // Only the first row sets dateFrom, and dateTo ends as the last row's date. For
            // example, rows A, B, C give A to C. With one row both are that date, and with none
            // both stay null.
            if (dateFrom == null) {
                dateFrom = reports.getString(0);
            }
            dateTo = reports.getString(0);
        }
        reports.close();

        PdfDocument document = new PdfCreator(this, dateFrom, dateTo).createPdf();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The result is ignored. mkdirs returns false when the folder already exists, and a folder
        // that could not be made shows up as an IOException below.
        dir.mkdirs();
        // The file name is fixed, so each export overwrites the previous file.
        File file = new File(dir, "report.pdf");
        // try-with-resources closes the stream even when writeTo throws.
        try (FileOutputStream out = new FileOutputStream(file)) {
            document.writeTo(out);
            // The pdfSaved string takes the file path as its format argument.
            Toast.makeText(this, getString(R.string.pdfSaved, file.getPath()), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage(), e);
        }
        // The document is closed after the try in both outcomes, which frees its pages.
        document.close();
    }
}
