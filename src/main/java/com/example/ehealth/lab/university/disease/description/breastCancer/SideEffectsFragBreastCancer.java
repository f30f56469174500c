/*
 * Hands breast_cancer_side_effects to DiseaseSectionFragment, which inflates the common layout and
 * sets this text. No state is kept.
 */
package com.example.ehealth.lab.university.disease.description.breastCancer;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Side effects" tab for breast cancer. */
public class SideEffectsFragBreastCancer extends DiseaseSectionFragment {
    public SideEffectsFragBreastCancer() {
        super(R.string.breast_cancer_side_effects);
    }
}
