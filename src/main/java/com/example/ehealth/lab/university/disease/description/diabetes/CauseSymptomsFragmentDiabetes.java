/*
 * Supplies diabetes_causes to DiseaseSectionFragment, which inflates the shared layout and shows
 * it. The pager creates this tab by its class.
 */
package com.example.ehealth.lab.university.disease.description.diabetes;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Causes and symptoms" tab for diabetes. */
public class CauseSymptomsFragmentDiabetes extends DiseaseSectionFragment {
    public CauseSymptomsFragmentDiabetes() {
        super(R.string.diabetes_causes);
    }
}
