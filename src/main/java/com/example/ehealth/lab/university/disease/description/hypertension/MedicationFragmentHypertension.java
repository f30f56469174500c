/*
 * Shows hypertension_medication through DiseaseSectionFragment. Only the string id differs from
 * the sibling tabs, and nothing else is overridden.
 */
package com.example.ehealth.lab.university.disease.description.hypertension;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Medication" tab for hypertension. */
public class MedicationFragmentHypertension extends DiseaseSectionFragment {
    public MedicationFragmentHypertension() {
        super(R.string.hypertension_medication);
    }
}
