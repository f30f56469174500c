/*
 * Gives the base fragment thyroid_cancer_other_factors to display. The text is resolved in the
 * active language whenever the view is built.
 */
package com.example.ehealth.lab.university.disease.description.thyroidCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Other factors" tab for thyroid cancer. */
public class OtherFactorsFragThCancer extends DiseaseSectionFragment {
    public OtherFactorsFragThCancer() {
        super(R.string.thyroid_cancer_other_factors);
    }
}
