/*
 * Passes asthma_complications to the base fragment, which does all the view work. The public
 * no-argument constructor lets the pager create it.
 */
package com.example.ehealth.lab.university.disease.description.asthma;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Complications" tab for asthma. */
public class ComplicationsFragmentAsthma extends DiseaseSectionFragment {
    public ComplicationsFragmentAsthma() {
        super(R.string.asthma_complications);
    }
}
