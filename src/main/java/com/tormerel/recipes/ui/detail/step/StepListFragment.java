package com.tormerel.recipes.ui.detail.step;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormerel.recipes.R;
import com.tormerel.recipes.model.Step;

import java.util.List;

/**
 * Shows the list of steps supplied by the hosting activity.
 * <p/>
 * The hosting activity is expected to implement {@link StepsProvider}.
 */
public class StepListFragment extends Fragment {

    private RecyclerView recyclerView;
    private StepAdapter adapter;
    /**
     * Set only when the host implements StepsProvider.
     */
    private StepsProvider stepsProvider;

    public StepListFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof StepsProvider)
            stepsProvider = (StepsProvider) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_step, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        recyclerView = view.findViewById(R.id.rcvListHandle);

        adapter = new StepAdapter(getContext());
        // stepsProvider is used without a null check, so the hosting activity must implement
        // StepsProvider. A null list leaves the adapter empty.
        if (stepsProvider.getSteps() != null) {
            adapter.setSteps(stepsProvider.getSteps());
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, always after onViewCreated has created the adapter.
        adapter.notifyDataSetChanged();
    }


    public interface StepsProvider {
        List<Step> getSteps();
    }
}
