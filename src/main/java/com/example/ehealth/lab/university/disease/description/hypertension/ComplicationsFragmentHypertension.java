/*
 * Passes hypertension_complications to the base fragment, which does all the view work. The public
 * no-argument constructor lets the pager build this tab.
 */
package com.example.ehealth.lab.university.disease.description.hypertension;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Complications" tab for hypertension. */
public class ComplicationsFragmentHypertension extends DiseaseSectionFragment {
    public ComplicationsFragmentHypertension() {
        super(R.string.hypertension_complications);
    }
}
