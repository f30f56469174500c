/*
 * Gives the base fragment hypertension_other_factors to display. The resource is looked up in the
 * active language each time the view is built.
 */
package com.example.ehealth.lab.university.disease.description.hypertension;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Other factors" tab for hypertension. */
public class OtherFactorsFragmentHypertension extends DiseaseSectionFragment {
    public OtherFactorsFragmentHypertension() {
        super(R.string.hypertension_other_factors);
    }
}
