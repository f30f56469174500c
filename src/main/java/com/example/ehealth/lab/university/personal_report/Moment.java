/*
 * Six constants, with ordinals from 0 for MORNING to 5 for SLEEP_TIME.
 */
package com.example.ehealth.lab.university.personal_report;

/**
 * The moments of the day at which the patient noticed the symptoms. The order follows the
 * columns of the moment table.
 */
public enum Moment {
    MORNING,
    BEFORE_LUNCH,
    AFTER_LUNCH,
    AFTERNOON,
    BEFORE_SLEEP,
    SLEEP_TIME
}
