/*
 * Passes thyroid_cancer_complications to the base fragment, which does all the view work. The
 * public no-argument constructor lets the pager build this tab.
 */
package com.example.ehealth.lab.university.disease.description.thyroidCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Complications" tab for thyroid cancer. */
public class ComplicationsFragThCancer extends DiseaseSectionFragment {
    public ComplicationsFragThCancer() {
        super(R.string.thyroid_cancer_complications);
    }
}
