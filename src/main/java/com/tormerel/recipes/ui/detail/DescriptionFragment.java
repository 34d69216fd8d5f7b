/*
 * Shows a dish's description text in a pager page, pulling it from the hosting activity through
 * the nested DescriptionProvider interface. onAttach captures the host when it implements that
 * interface, and onViewCreated, which runs later, reads from it and fills the text view; a null
 * description leaves the layout's own text in place.
 */
package com.tormerel.recipes.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tormerel.recipes.R;

public class DescriptionFragment extends Fragment {
    private String description = "";
    private TextView descriptionText;
    private DescriptionProvider descriptionProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DescriptionProvider) {
            descriptionProvider = (DescriptionProvider) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_description, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        descriptionText = view.findViewById(R.id.tvShortDes);
        if (descriptionProvider.getDescription() != null) {
            descriptionText.setText(descriptionProvider.getDescription());
        }
    }

    public interface DescriptionProvider {
        String getDescription();
    }
}
