package com.example.ehealth.lab.university.medications;

/**
 * A medication schedule; RefreshMedication only declares a field of this type.
 */
public class Schedule {
}
