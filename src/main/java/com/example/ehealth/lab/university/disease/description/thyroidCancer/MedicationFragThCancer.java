/*
 * Shows thyroid_cancer_medication through DiseaseSectionFragment. Only the string id differs from
 * the sibling tabs, and nothing is overridden here.
 */
package com.example.ehealth.lab.university.disease.description.thyroidCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Medication" tab for thyroid cancer. */
public class MedicationFragThCancer extends DiseaseSectionFragment {
    public MedicationFragThCancer() {
        super(R.string.thyroid_cancer_medication);
    }
}
