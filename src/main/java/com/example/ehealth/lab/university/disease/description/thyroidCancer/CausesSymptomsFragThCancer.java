/*
 * Supplies thyroid_cancer_causes to DiseaseSectionFragment, which inflates the shared layout and
 * shows it. The pager creates this tab through the no-argument constructor.
 */
package com.example.ehealth.lab.university.disease.description.thyroidCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Causes and symptoms" tab for thyroid cancer. */
public class CausesSymptomsFragThCancer extends DiseaseSectionFragment {
    public CausesSymptomsFragThCancer() {
        super(R.string.thyroid_cancer_causes);
    }
}
