package com.example.ehealth.lab.university.medications;

/**
 * A medication; RefreshMedication only declares a field of this type.
 */
public class Medication {
}
