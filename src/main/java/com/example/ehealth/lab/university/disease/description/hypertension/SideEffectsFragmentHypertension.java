/*
 * Hands hypertension_side_effects to DiseaseSectionFragment, which inflates the common layout and
 * sets this text. No state is saved or restored.
 */
package com.example.ehealth.lab.university.disease.description.hypertension;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Side effects" tab for hypertension. */
public class SideEffectsFragmentHypertension extends DiseaseSectionFragment {
    public SideEffectsFragmentHypertension() {
        super(R.string.hypertension_side_effects);
    }
}
