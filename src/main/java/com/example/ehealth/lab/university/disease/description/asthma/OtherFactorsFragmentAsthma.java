/*
 * Gives the base fragment asthma_other_factors to display. The resource is looked up in the active
 * language each time the view is built.
 */
package com.example.ehealth.lab.university.disease.description.asthma;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Other factors" tab for asthma. */
public class OtherFactorsFragmentAsthma extends DiseaseSectionFragment {
    public OtherFactorsFragmentAsthma() {
        super(R.string.asthma_other_factors);
    }
}
