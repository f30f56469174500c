/*
 * Shows asthma_medication through DiseaseSectionFragment. Only the string id differs from the
 * sibling tabs, and nothing else is overridden.
 */
package com.example.ehealth.lab.university.disease.description.asthma;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Medication" tab for asthma. */
public class MedicationFragmentAsthma extends DiseaseSectionFragment {
    public MedicationFragmentAsthma() {
        super(R.string.asthma_medication);
    }
}
