/*
 * Displays thyroid_cancer_what through the shared base fragment. The text id is fixed in the
 * constructor that the pager calls.
 */
package com.example.ehealth.lab.university.disease.description.thyroidCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "What is it" tab for thyroid cancer. */
public class WhatFragThCancer extends DiseaseSectionFragment {
    public WhatFragThCancer() {
        super(R.string.thyroid_cancer_what);
    }
}
