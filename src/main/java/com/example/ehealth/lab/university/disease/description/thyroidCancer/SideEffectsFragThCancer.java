/*
 * Hands thyroid_cancer_side_effects to DiseaseSectionFragment, which inflates the common layout
 * and sets this text. No state is kept here.
 */
package com.example.ehealth.lab.university.disease.description.thyroidCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Side effects" tab for thyroid cancer. */
public class SideEffectsFragThCancer extends DiseaseSectionFragment {
    public SideEffectsFragThCancer() {
        super(R.string.thyroid_cancer_side_effects);
    }
}
