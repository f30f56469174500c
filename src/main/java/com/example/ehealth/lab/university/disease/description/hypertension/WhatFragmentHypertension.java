/*
 * Displays hypertension_what through the shared base fragment. The text id is fixed in the
 * constructor that the pager always calls.
 */
package com.example.ehealth.lab.university.disease.description.hypertension;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "What is it" tab for hypertension. */
public class WhatFragmentHypertension extends DiseaseSectionFragment {
    public WhatFragmentHypertension() {
        super(R.string.hypertension_what);
    }
}
