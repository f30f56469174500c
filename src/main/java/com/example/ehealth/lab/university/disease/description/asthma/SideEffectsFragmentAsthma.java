/*
 * Hands asthma_side_effects to DiseaseSectionFragment, which inflates the common layout and sets
 * this text. No state is saved or restored.
 */
package com.example.ehealth.lab.university.disease.description.asthma;

import com.example.ehealth.lab.university.R;
import com.example.ehealth.lab.university.disease.description.DiseaseSectionFragment;

/** "Side effects" tab for asthma. */
public class SideEffectsFragmentAsthma extends DiseaseSectionFragment {
    public SideEffectsFragmentAsthma() {
        super(R.string.asthma_side_effects);
    }
}
