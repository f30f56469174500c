/*
 * Displays diabetes_what through the shared base fragment. The text id is fixed in the constructor
 * that the pager calls.
 */
package com.example.ehealth.lab.university.disease.description.diabetes;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "What is it" tab for diabetes. */
public class WhatFragmentDiabetes extends DiseaseSectionFragment {
    public WhatFragmentDiabetes() {
        super(R.string.diabetes_what);
    }
}
