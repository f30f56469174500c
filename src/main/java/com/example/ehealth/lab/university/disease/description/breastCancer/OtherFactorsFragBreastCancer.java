/*
 * Gives the base fragment breast_cancer_other_factors to display. The text is resolved in the
 * active language each time the view is built.
 */
package com.example.ehealth.lab.university.disease.description.breastCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Other factors" tab for breast cancer. */
public class OtherFactorsFragBreastCancer extends DiseaseSectionFragment {
    public OtherFactorsFragBreastCancer() {
        super(R.string.breast_cancer_other_factors);
    }
}
