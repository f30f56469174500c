/*
 * Supplies breast_cancer_causes to DiseaseSectionFragment, which inflates the shared layout and
 * shows it. The pager creates this tab through the no-argument constructor.
 */
package com.example.ehealth.lab.university.disease.description.breastCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Causes and symptoms" tab for breast cancer. */
public class CausesSymptomsFragBreastCancer extends DiseaseSectionFragment {
    public CausesSymptomsFragBreastCancer() {
        super(R.string.breast_cancer_causes);
    }
}
