/*
 * Passes diabetes_complications to the base fragment, which does all the view work. The public
 * no-argument constructor lets the pager instantiate it.
 */
package com.example.ehealth.lab.university.disease.description.diabetes;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Complications" tab for diabetes. */
public class ComplicationsFragmentDiabetes extends DiseaseSectionFragment {
    public ComplicationsFragmentDiabetes() {
        super(R.string.diabetes_complications);
    }
}
