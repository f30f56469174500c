/*
 * Gives the base fragment diabetes_other_factors to display. The resource is looked up in the
 * active language whenever the view is built.
 */
package com.example.ehealth.lab.university.disease.description.diabetes;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Other factors" tab for diabetes. */
public class OtherFactorsFragmentDiabetes extends DiseaseSectionFragment {
    public OtherFactorsFragmentDiabetes() {
        super(R.string.diabetes_other_factors);
    }
}
