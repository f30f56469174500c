/*
 * Supplies hypertension_causes to DiseaseSectionFragment, which inflates the shared layout and
 * shows it. The pager creates this tab through the no-argument constructor.
 */
package com.example.ehealth.lab.university.disease.description.hypertension;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Causes and symptoms" tab for hypertension. */
public class CauseSymptomsFragmentHypertension extends DiseaseSectionFragment {
    public CauseSymptomsFragmentHypertension() {
        super(R.string.hypertension_causes);
    }
}
