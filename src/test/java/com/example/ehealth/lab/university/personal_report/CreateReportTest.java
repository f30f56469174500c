/*
 * Renders CreateReport for one day from the profile and diary rows and checks its texts, icons and
 * body overlays, the PNG export and the storage permission flow. Native graphics mode makes
 * bitmaps hold real pixels, and the fixed screen qualifiers keep view sizes, and so the exported
 * image size, the same on every run. Each test stores data, starts the activity with DATE_DB, the
 * ISO day the rows are keyed by, and DATE_PR, the dd-MM-yyyy day that is shown and used as the
 * file name, then reads the views. Export writes DATE_PR plus .png into the public Documents
 * folder only once both storage permissions are granted.
 */
package com.example.ehealth.lab.university.personal_report;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.TestSupport;
import com.example.ehealth.lab.university.main.MainActivity;

import io.paperdb.Paper;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CreateReportTest {

    private Application app;
    private String dateDb;
    private String datePr;
    private File documents;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Paper.book().write("language", "en");
        LocalDate today = LocalDate.now();
        // LocalDate.toString gives yyyy-MM-dd, the key the diary rows are stored under.
        dateDb = today.toString();
        datePr = today.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
        documents = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        // The folder is created up front, so the export checks only depend on whether the activity
        // wrote the file.
        documents.mkdirs();
    }

    /** A report as the diary stores it: the report row, symptoms, moments, front and back regions. */
    private void storeReport() {
        // The profile is created today with two diagnoses, shown below as two visible diagnosis
        // rows.
        TestSupport.storeProfile(app, 7, "09:00", datePr, "diabetes", "asthma");
        PersonalReportDatabase db = new PersonalReportDatabase(app);
        assertTrue(db.insertRecordForReport(-1, dateDb, 4, 7, 2, 1, "slept badly", datePr));
        assertTrue(db.insertRecordForSymptoms(EnumSet.of(Symptoms.DRY_MOUTH, Symptoms.NIGHT_COUGH), dateDb));
        // An empty moment set is still stored as a row and shows as None.
        assertTrue(db.insertRecordForMoment(EnumSet.noneOf(Moment.class), dateDb));
        ArrayList<Integer> front = new ArrayList<>(Collections.nCopies(22, 0));
        front.set(15, 1); // head
        front.set(21, 1); // right hand
        assertTrue(db.insertRecordForBodyRegionsFront(front, dateDb));
        ArrayList<Integer> back = new ArrayList<>(Collections.nCopies(22, 0));
        back.set(0, 1); // left belly
        assertTrue(db.insertRecordForBodyRegionsBack(back, dateDb));
    }

    private CreateReport start(String dateDb, String datePr) {
        Intent intent = new Intent(app, CreateReport.class);
        intent.putExtra("DATE_DB", dateDb);
        intent.putExtra("DATE_PR", datePr);
        return Robolectric.buildActivity(CreateReport.class, intent).setup().get();
    }

    private static String text(CreateReport a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asserts the image is visible before taking its bitmap, since a day with no regions hides it.
     */
    private static Bitmap bitmapOf(CreateReport a, int id) {
        ImageView view = a.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void showsTheStoredReportAndExportsItAsAnImage() throws Exception {
        storeReport();
        // Granted before start, so export runs on the first click.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        CreateReport a = start(dateDb, datePr);

        assertEquals("Maria Papadopoulou", text(a, R.id.name));
        assertEquals("Female", text(a, R.id.gender));
        assertEquals("12/03/1980", text(a, R.id.birthDay));
        assertEquals("170 cm", text(a, R.id.height));
        assertEquals("65 kg", text(a, R.id.weight));
        assertEquals(View.VISIBLE, a.findViewById(R.id.diagnosisDiabetes).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.diagnosisAsthma).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.diagnosisHypertension).getVisibility());
        assertEquals(datePr, text(a, R.id.date));
        // The icon chosen for the stored emotion value is read from the drawable's resource id.
        assertEquals(R.drawable.ic_sentiment_satisfied,
                shadowOf(((ImageView) a.findViewById(R.id.emotion_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("7", text(a, R.id.stress_value));
        assertEquals("Not valid", text(a, R.id.menstruation_value));
        assertEquals("Yes", text(a, R.id.medsAdhere_value));
        assertEquals("slept badly", text(a, R.id.notes_value));
        // Each symptom fills its own row; with symptoms present, the None row at index 0 is
        // hidden.
        assertEquals("Dry mouth", text(a, R.id.symptoms_value_2));
        assertEquals("Cough during sleep", text(a, R.id.symptoms_value_10));
        assertEquals(View.GONE, a.findViewById(R.id.symptoms_value_0).getVisibility());
        assertEquals("None", text(a, R.id.moment_value_0));

        // The front overlay must match pixel for pixel what Helper.overlay draws for the head and
        // right hand, the regions flagged at indices 15 and 21.
        assertTrue(bitmapOf(a, R.id.person_value_front)
                .sameAs(Helper.overlay(a, EnumSet.of(BodyRegion.HEAD, BodyRegion.HAND_RIGHT))));
        // The back overlay has the red of the left belly's back PNG, and none of the front one's.
        Bitmap back = bitmapOf(a, R.id.person_value_back);
        BitmapFactory.Options raw = new BitmapFactory.Options();
        // inScaled false decodes the PNGs at their own pixel size, without density scaling, so the
        // loop can index them with the overlay's coordinates.
        raw.inScaled = false;
        Bitmap leftBack = BitmapFactory.decodeResource(a.getResources(), R.drawable.overlay_belly_left_back, raw);
        Bitmap leftFront = BitmapFactory.decodeResource(a.getResources(), R.drawable.overlay_belly_left, raw);
        // red counts back-PNG pixels that are drawn red in the overlay; frontOnly counts pixels
        // that only the front PNG covers, and a value above zero shows the two PNGs differ, so an
        // overlay built from the front PNG would fail.
        int red = 0, frontOnly = 0;
        for (int x = 0; x < back.getWidth(); x++) {
            for (int y = 0; y < back.getHeight(); y++) {
                boolean drawn = Color.alpha(back.getPixel(x, y)) > 0;
                if (Color.alpha(leftBack.getPixel(x, y)) > 0) {
                    assertTrue(drawn && Color.red(back.getPixel(x, y)) > 200);
                    red++;
                } else {
                    assertFalse(drawn);
                    if (Color.alpha(leftFront.getPixel(x, y)) > 0) {
                        frontOnly++;
                    }
                }
            }
        }
        assertTrue(red > 0 && frontOnly > 0);

        // Export renders this view, so the written PNG must have its width and height.
        View content = a.findViewById(R.id.report_content);
        a.findViewById(R.id.buttonExportReport).performClick();

        File image = new File(documents, datePr + ".png");
        assertTrue(image.length() > 0);
        byte[] bytes = Files.readAllBytes(image.toPath());
        Bitmap written = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(content.getWidth(), written.getWidth());
        assertEquals(content.getHeight(), written.getHeight());
        assertEquals("The report was exported", ShadowToast.getTextOfLatestToast());
        // After a successful export the activity opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDateWithNoReportAndNoProfileShowsTheDefaults() {
        PersonalReportDatabase db = new PersonalReportDatabase(app);
        // A report exists only for today, and no profile is stored.
        assertTrue(db.insertRecordForReport(-1, dateDb, 4, 7, 2, 1, "slept badly", datePr));
        String yesterday = LocalDate.now().minusDays(1).toString();

        // Opening yesterday finds no rows, so every field falls back to its default.
        CreateReport a = start(yesterday, "yesterday");

        assertEquals("", text(a, R.id.name));
        assertEquals("-", text(a, R.id.gender));
        assertEquals("-", text(a, R.id.birthDay));
        assertEquals("0 cm", text(a, R.id.height));
        assertEquals("0 kg", text(a, R.id.weight));
        assertEquals(R.drawable.ic_question_mark,
                shadowOf(((ImageView) a.findViewById(R.id.emotion_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("0", text(a, R.id.stress_value));
        assertEquals("No", text(a, R.id.menstruation_value));
        assertEquals("No", text(a, R.id.medsAdhere_value));
        assertEquals("-", text(a, R.id.notes_value));
        assertEquals("None", text(a, R.id.symptoms_value_0));
        assertEquals("None", text(a, R.id.moment_value_0));
        // With no region rows for the day, both body images are hidden.
        assertEquals(View.GONE, a.findViewById(R.id.person_value_front).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.person_value_back).getVisibility());
    }

    @Test
    public void exportWaitsForTheStoragePermission() {
        storeReport();
        CreateReport a = start(dateDb, datePr);
        File image = new File(documents, datePr + ".png");
        View export = a.findViewById(R.id.buttonExportReport);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

        // The framework's permission screen opens for both (export writes), with nothing refused yet.
        Intent asked = shadowOf(a).getNextStartedActivity();
        assertArrayEquals(storage, asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        assertNull(ShadowToast.getLatestToast());
        // A click before any answer neither writes the file nor opens the permission screen again.
        export.performClick();
        assertFalse(image.exists());
        assertNull(shadowOf(a).getNextStartedActivity());

        int denied = PackageManager.PERMISSION_DENIED;
        int granted = PackageManager.PERMISSION_GRANTED;
        for (int[] refused : new int[][]{{denied, denied}, {granted, denied}}) {    // read alone is not enough
            ShadowToast.reset();
            // Each refusal is delivered through onRequestPermissionsResult; each shows the toast,
            // and export still writes nothing.
            a.onRequestPermissionsResult(CreateReport.REQUEST_PERMISSIONS, storage, refused);
            assertEquals("Please allow the permission", ShadowToast.getTextOfLatestToast());
            export.performClick();
            assertFalse(image.exists());
        }

        // The permissions are granted on the application before the result arrives, so the granted
        // result and the app's permission state agree.
        shadowOf(app).grantPermissions(storage);
        a.onRequestPermissionsResult(CreateReport.REQUEST_PERMISSIONS, storage, new int[]{granted, granted});
        export.performClick();
        assertTrue(image.length() > 0);
        assertEquals("The report was exported", ShadowToast.getTextOfLatestToast());
    }
}
