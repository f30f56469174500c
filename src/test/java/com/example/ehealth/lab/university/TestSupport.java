/*
 * Static helpers for the Robolectric tests. Two loops drive the paused main looper, one until a
 * condition holds and one for a fixed time. A third helper stores a profile row through
 * ProfileDatabase, before any activity that reads the profile is built.
 */
package com.example.ehealth.lab.university;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.example.ehealth.lab.university.profile.information.ProfileDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper (where Volley delivers its answers) until the condition holds, or
     * fails after the timeout.
     */
    public static void idleUntil(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            // idle runs every task that is due on the main looper; the sleep after it gives other
            // threads time to post new tasks.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is tested before the deadline, so a result that arrives in the last
            // round still passes.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a while, for checks that nothing more arrives. */
    public static void idleFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // There is no early exit: with 500 ms this makes about 50 rounds of idle and sleep,
        // whatever arrives.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Stores a profile through ProfileDatabase: id, name, gender 1, weight 65, height 170, the
     * given diagnoses, reminders on at remindTime, send_flag 0, creation date (dd-MM-yyyy).
     */
    public static void storeProfile(Context context, int id, String remindTime, String creationDate,
                                    String... diagnoses) {
        // The varargs are copied into an ArrayList; with no diagnoses the stored list is empty.
        new ProfileDatabase(context).insertProfileInformation(id, "Maria Papadopoulou", 1, "12/03/1980", 65, 170,
                new ArrayList<>(Arrays.asList(diagnoses)), 1, remindTime, 0, creationDate, 1);
    }
}
