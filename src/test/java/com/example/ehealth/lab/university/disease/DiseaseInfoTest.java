/*
 * Robolectric tests of the disease screens. DisMain must show one card for each diagnosis in the
 * stored profile, and a tap must vibrate and start DiseaseInfoMain, whose six tabs and pages must
 * carry the matching string resources. The language is chosen by writing the Paper key "language"
 * before an activity is built. The expected texts come from a context set to that locale, so they
 * never depend on the screen under test. visibleCards and page read the screens back, and both
 * rely on the index pairing of the three arrays.
 */
package com.example.ehealth.lab.university.disease;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.TestSupport;
import com.example.ehealth.lab.university.disease.description.DisMain;
import com.example.ehealth.lab.university.disease.description.DiseaseInfoMain;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;

import io.paperdb.Paper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiseaseInfoTest {

    /**
     * CARDS and DISEASES are parallel: card i belongs to disease i, and DISEASES[i] is also the
     * prefix of that disease's string resource names.
     */
    private static final int[] CARDS = {R.id.diabetes, R.id.hypertension, R.id.asthma, R.id.thyroid_cancer,
            R.id.breast_cancer};
    private static final String[] DISEASES = {"diabetes", "hypertension", "asthma", "thyroid_cancer",
            "breast_cancer"};
    /**
     * Tab order: position 2 is "medication", so for asthma, page(info, 2) is checked against
     * asthma_medication.
     */
    private static final String[] SECTIONS = {"what", "causes", "medication", "complications", "side_effects",
            "other_factors"};

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void tapOnAsthmaOpensItsSixTabsInTheChosenLanguage() {
        // The profile holds two diagnoses, so two cards are expected, in card order.
        TestSupport.storeProfile(app, 7, "09:00", "01-01-2024", "diabetes", "asthma");
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        for (String lang : new String[] {"en", "el"}) {
            Paper.book().write("language", lang);
            Context texts = inLanguage(lang);

            DisMain disMain = Robolectric.buildActivity(DisMain.class, new Intent(app, DisMain.class)).setup().get();
            assertEquals(Arrays.asList("diabetes", "asthma"), visibleCards(disMain));

            // Moves the clock a second ahead, so a vibration started by the tap in the previous
            // language round has ended before isVibrating is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertFalse(shadowOf(vibrator).isVibrating());
            disMain.findViewById(R.id.asthma).performClick();
            assertTrue(lang, shadowOf(vibrator).isVibrating());
            // getNextStartedActivity removes the intent it returns, so each round sees only its
            // own tap.
            Intent tapped = shadowOf(disMain).getNextStartedActivity();
            assertEquals(DiseaseInfoMain.class.getName(), tapped.getComponent().getClassName());

            // Built from the tapped intent, so DiseaseInfoMain gets the extras that DisMain put on
            // it.
            DiseaseInfoMain info = Robolectric.buildActivity(DiseaseInfoMain.class, tapped).setup().get();
            // Lets the pager's pending fragment and layout work finish before the tabs are read.
            shadowOf(Looper.getMainLooper()).idle();
            // The first child of SmartTabLayout is its tab strip, which holds one TextView per tab
            // in pager order.
            ViewGroup strip = (ViewGroup) ((SmartTabLayout) info.findViewById(R.id.viewpagertab)).getChildAt(0);
            List<String> tabs = new ArrayList<>();
            for (int i = 0; i < strip.getChildCount(); i++) {
                tabs.add(((TextView) strip.getChildAt(i)).getText().toString());
            }
            assertEquals(Arrays.asList(texts.getString(R.string.what), texts.getString(R.string.causes_symp),
                    texts.getString(R.string.medic), texts.getString(R.string.complication),
                    texts.getString(R.string.unwanted_actions), texts.getString(R.string.other_factors)), tabs);

            String what = page(info, 0);
            String medication = page(info, 2);
            assertEquals(texts.getString(R.string.asthma_what), what);
            assertEquals(texts.getString(R.string.asthma_medication), medication);
            // (?s) lets . cross line breaks, so a Greek letter anywhere in a multi-line text
            // matches. The boolean pair demands Greek letters for "el" and none for "en".
            assertEquals(lang, lang.equals("el"), what.matches("(?s).*\\p{InGreek}.*"));
            assertEquals(lang, lang.equals("el"), medication.matches("(?s).*\\p{InGreek}.*"));
        }
    }

    @Test
    public void noProfileShowsNoCard() {
        Paper.book().write("language", "en");
        DisMain disMain = Robolectric.buildActivity(DisMain.class, new Intent(app, DisMain.class)).setup().get();
        assertEquals(new ArrayList<String>(), visibleCards(disMain));
    }

    /** Each diagnosis alone (the last stored profile row counts): its card only, and its own six pages. */
    @Test
    public void eachDiagnosisShowsItsOwnCardAndOpensItsOwnPages() {
        Paper.book().write("language", "en");
        // Each round adds another row for profile 7 while the earlier rows stay, which is why the
        // last row decides the cards.
        for (int d = 0; d < DISEASES.length; d++) {
            TestSupport.storeProfile(app, 7, "09:00", "01-01-2024", DISEASES[d]);
            DisMain disMain = Robolectric.buildActivity(DisMain.class, new Intent(app, DisMain.class)).setup().get();
            assertEquals(Arrays.asList(DISEASES[d]), visibleCards(disMain));

            disMain.findViewById(CARDS[d]).performClick();
            DiseaseInfoMain info = Robolectric.buildActivity(DiseaseInfoMain.class,
                    shadowOf(disMain).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            for (int s = 0; s < SECTIONS.length; s++) {
                String name = DISEASES[d] + "_" + SECTIONS[s];
                // For example, d 2 and s 4 give "asthma_side_effects". A missing resource yields
                // id 0, and getString then throws, failing the test without the name as its
                // message.
                int text = app.getResources().getIdentifier(name, "string", app.getPackageName());
                assertEquals(name, app.getString(text), page(info, s));
            }
        }
    }

    /**
     * Works on a copy of the configuration, so the application's own locale stays as it is.
     */
    private Context inLanguage(String lang) {
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(new Locale(lang));
        return app.createConfigurationContext(config);
    }

    /**
     * The result follows CARDS order, not the order of the stored diagnoses; INVISIBLE and GONE
     * both count as hidden.
     */
    private static List<String> visibleCards(DisMain disMain) {
        List<String> visible = new ArrayList<>();
        for (int i = 0; i < CARDS.length; i++) {
            if (disMain.findViewById(CARDS[i]).getVisibility() == View.VISIBLE) {
                visible.add(DISEASES[i]);
            }
        }
        return visible;
    }

    /** Turns the pager to the position and reads the text of the page shown there. */
    private static String page(DiseaseInfoMain info, int position) {
        ViewPager pager = info.findViewById(R.id.viewpager);
        // The idle that follows lets the page's fragment work finish before its view is read.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(position).getView();
        return ((TextView) view.findViewById(R.id.disease_section_text)).getText().toString();
    }
}
