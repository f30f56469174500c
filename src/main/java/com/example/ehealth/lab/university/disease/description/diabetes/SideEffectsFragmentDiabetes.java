/*
 * Hands diabetes_side_effects to DiseaseSectionFragment, which inflates the common layout and sets
 * this text. No state is saved or restored.
 */
package com.example.ehealth.lab.university.disease.description.diabetes;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Side effects" tab for diabetes. */
public class SideEffectsFragmentDiabetes extends DiseaseSectionFragment {
    public SideEffectsFragmentDiabetes() {
        super(R.string.diabetes_side_effects);
    }
}
