/*
 * Supplies the asthma_causes string to DiseaseSectionFragment, which inflates the shared layout
 * and shows it. The pager builds this tab by class.
 */
package com.example.ehealth.lab.university.disease.description.asthma;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Causes and symptoms" tab for asthma. */
public class CauseSymptomsFragmentAsthma extends DiseaseSectionFragment {
    public CauseSymptomsFragmentAsthma() {
        super(R.string.asthma_causes);
    }
}
