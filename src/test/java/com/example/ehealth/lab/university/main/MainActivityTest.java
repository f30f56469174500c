/*
 * Robolectric tests of MainActivity's entries, driven by clicking each view and inspecting the
 * intent it starts or the output it leaves. The first test seeds two reports and follows the
 * disease, modules and report entries. It then checks that the English entry changes the language
 * kept in Paper, and that a newly built DisMain reads it. The second test seeds a profile, presses
 * the PDF entry, then opens the written report.pdf with PDFBox and counts pixels of one colour.
 */
package com.example.ehealth.lab.university.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.TestSupport;
import com.example.ehealth.lab.university.disease.description.DisMain;
import com.example.ehealth.lab.university.modules.ModulesMain;
import com.example.ehealth.lab.university.personal_report.CreateReport;
import com.example.ehealth.lab.university.personal_report.PersonalReportDatabase;

import java.io.File;
import java.util.ArrayList;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import io.paperdb.Paper;

/**
 * Native graphics mode makes drawing on an Android Canvas produce real pixels, which the colour
 * count in the PDF test needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * Returns null when the click starts no activity, and the caller's getComponent then throws.
     */
    private Intent tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachEntryStartsItsScreenAndEnglishFollows() {
        Context context = RuntimeEnvironment.getApplication();
        PersonalReportDatabase reports = new PersonalReportDatabase(context);
        // The report entry is expected to carry the date strings of the second inserted row, in
        // both the slash and the dash form.
        reports.insertRecordForReport(-1, "14/12/2026", 3, 2, 0, 1, "first", "14-12-2026");
        reports.insertRecordForReport(-1, "15/12/2026", 4, 5, 0, 1, "last", "15-12-2026");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(DisMain.class.getName(), tap(main, R.id.main_disease).getComponent().getClassName());
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());

        Intent modules = tap(main, R.id.main_modules);
        assertEquals(ModulesMain.class.getName(), modules.getComponent().getClassName());
        // Only the type of the list is checked, not its content.
        assertTrue(modules.getBundleExtra("videoIdList").getSerializable("ARRAYLIST") instanceof ArrayList);

        Intent report = tap(main, R.id.main_report);
        assertEquals(CreateReport.class.getName(), report.getComponent().getClassName());
        assertEquals("15/12/2026", report.getStringExtra("DATE_DB"));
        assertEquals("15-12-2026", report.getStringExtra("DATE_PR"));

        // Greek until the user picks another language; the choice is kept for the next screens
        Paper.book().delete("language");
        // getLang needs no running activity here: with the key deleted it returns "el", and after
        // the English click it returns the stored "en".
        assertEquals("el", new MainActivity().getLang());
        main.findViewById(R.id.main_english).performClick();
        assertEquals("en", new MainActivity().getLang());
        // DisMain is built after the click, so its toolbar title comes out in English; writing
        // "el" and building again gives the Greek title.
        ActivityController<DisMain> disease = Robolectric.buildActivity(DisMain.class).setup();
        Toolbar toolbar = disease.get().findViewById(R.id.toolbar);
        assertEquals("Disease information", toolbar.getTitle().toString());
        Paper.book().write("language", "el");
        toolbar = Robolectric.buildActivity(DisMain.class).setup().get().findViewById(R.id.toolbar);
        assertEquals("Πληροφορίες ασθένειας", toolbar.getTitle().toString());
    }

    @Test
    public void pdfEntryWritesTheUsersInformation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TestSupport.storeProfile(context, 5, "08:30", "01-12-2026", "asthma");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        main.findViewById(R.id.main_pdf).performClick();

        File pdf = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "report.pdf");
        // getTextOfLatestToast sees only the last toast, so the saved message must come after the
        // name toast; showedToast finds the name among all toasts shown.
        assertEquals(context.getString(R.string.pdfSaved, pdf.getPath()), ShadowToast.getTextOfLatestToast());
        // the name is read from its own column (column 0 is the id)
        assertTrue(ShadowToast.showedToast("Maria Papadopoulou"));
        // try-with-resources closes the loaded document even when an assertion inside the block
        // fails.
        try (PDDocument document = Loader.loadPDF(pdf)) {
            assertEquals(1, document.getNumberOfPages());
            // renderImage draws page 0 at PDFBox's default scale of 72 dots per inch.
            java.awt.image.BufferedImage page = new PDFRenderer(document).renderImage(0);
            int title = 0;
            for (int y = 0; y < page.getHeight(); y++) {
                for (int x = 0; x < page.getWidth(); x++) {
                    // The mask drops the alpha byte so that only the RGB value is compared, and
                    // only exact matches count; a single such pixel is enough to pass.
                    if ((page.getRGB(x, y) & 0xFFFFFF) == 0x0D47A1) {
                        title++;
                    }
                }
            }
            assertTrue("the title is drawn in primary_dark", title > 0);
        }
    }
}
