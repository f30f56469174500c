/*
 * Base class for the disease text tabs. A subclass passes one string resource id through its
 * constructor, and onCreateView inflates the shared disease_section layout and puts that string
 * into its text view.
 */
package com.example.ehealth.lab.university.disease.description;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.ehealth.lab.university.R;

/**
 * One tab of DiseaseInfoMain: shows a single string resource in a scrollable text view. Each
 * subclass only names its text and keeps a public no-argument constructor, because
 * FragmentPagerItemAdapter creates the fragments by class.
 */
public abstract class DiseaseSectionFragment extends Fragment {
    /**
     * The id is fixed at construction. The framework recreates a fragment through the subclass's
     * no-argument constructor, which passes the same id again, so nothing has to be saved in the
     * arguments.
     */
    private final int textId;

    protected DiseaseSectionFragment(int textId) {
        this.textId = textId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the pager adds the returned view to the container itself.
        View view = inflater.inflate(R.layout.disease_section, container, false);
        TextView text = view.findViewById(R.id.disease_section_text);
        // The int overload of setText looks up the resource, so the text follows the language of
        // the current configuration.
        text.setText(textId);
        return view;
    }
}
