/*
 * Shows diabetes_medication through DiseaseSectionFragment. Only the string id differs from the
 * sibling tabs, and nothing else is overridden.
 */
package com.example.ehealth.lab.university.disease.description.diabetes;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Medication" tab for diabetes. */
public class MedicationFragmentDiabetes extends DiseaseSectionFragment {
    public MedicationFragmentDiabetes() {
        super(R.string.diabetes_medication);
    }
}
