/*
 * Storing ordinal() gives the code, and values()[code] turns a code back into its constant: 3
 * gives NEUTRAL.
 */
package com.example.ehealth.lab.university.personal_report;

/**
 * How the patient felt on the day of the report. The ordinal is the stored emotion code: 0 means
 * no emotion was given (shown as a question mark), 1 to 5 go from very dissatisfied to very
 * satisfied.
 */
public enum Emotion {
    NOT_GIVEN,
    VERY_DISSATISFIED,
    DISSATISFIED,
    NEUTRAL,
    SATISFIED,
    VERY_SATISFIED
}
