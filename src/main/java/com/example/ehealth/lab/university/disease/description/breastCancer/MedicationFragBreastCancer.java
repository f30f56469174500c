/*
 * Shows breast_cancer_medication through DiseaseSectionFragment. Only the string id differs from
 * the sibling tabs, and nothing is overridden here.
 */
package com.example.ehealth.lab.university.disease.description.breastCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Medication" tab for breast cancer. */
public class MedicationFragBreastCancer extends DiseaseSectionFragment {
    public MedicationFragBreastCancer() {
        super(R.string.breast_cancer_medication);
    }
}
