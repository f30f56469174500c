/*
 * Three codes; values()[2] gives NOT_VALID, and reordering the constants changes every code.
 */
package com.example.ehealth.lab.university.personal_report;

/**
 * Menstruation on the day of the report. The ordinal is the stored code: 0 no, 1 yes and 2 not
 * valid (the question does not apply to the patient).
 */
public enum Menstruation {
    NO,
    YES,
    NOT_VALID
}
