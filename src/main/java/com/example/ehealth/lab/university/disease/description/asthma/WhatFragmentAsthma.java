/*
 * Displays asthma_what through the shared base fragment. The text id is fixed in the constructor
 * that the pager calls.
 */
package com.example.ehealth.lab.university.disease.description.asthma;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "What is it" tab for asthma. */
public class WhatFragmentAsthma extends DiseaseSectionFragment {
    public WhatFragmentAsthma() {
        super(R.string.asthma_what);
    }
}
