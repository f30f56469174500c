/*
 * Passes breast_cancer_complications to the base fragment, which does all the view work. The
 * public no-argument constructor lets the pager build it.
 */
package com.example.ehealth.lab.university.disease.description.breastCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Complications" tab for breast cancer. */
public class ComplicationsFragBreastCancer extends DiseaseSectionFragment {
    public ComplicationsFragBreastCancer() {
        super(R.string.breast_cancer_complications);
    }
}
