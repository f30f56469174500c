/*
 * Displays breast_cancer_what through the shared base fragment. The text id is fixed in the
 * constructor that the pager calls.
 */
package com.example.ehealth.lab.university.disease.description.breastCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "What is it" tab for breast cancer. */
public class WhatFragBreastCancer extends DiseaseSectionFragment {
    public WhatFragBreastCancer() {
        super(R.string.breast_cancer_what);
    }
}
