/*
 * Shows one page of cooking-step details for the dish in ExecuteCookActivity.dishId and keeps the
 * highlighted detail in step with progress stored in CacheBase. onCreate parses the step list and
 * page index from the arguments. onViewCreated then builds the adapter, layout manager and a
 * start-snapping smooth scroller, and calls syncProgress to restore the highlight. moveToNext,
 * moveToPrevious and resetProgress change this page's stored detail index and the adapter
 * selection together. They use the scroller, layout manager and adapter, so they need
 * onViewCreated to have run first.
 */
package com.tormerel.recipes.ui.detail.step;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.persistence.GsonHelper;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.KeyPrefStep;
import com.tormerel.recipes.model.StepDetail;
import com.tormerel.recipes.ui.excute.ExecuteCookActivity;

import java.util.List;

public class StepDetailFragment extends Fragment {

    private RecyclerView recyclerView;
    private List<StepDetail> steps;
    private StepDetailAdapter adapter;
    /**
     * Index of this page, read from the "page" argument. It is compared with the stored step index
     * and is part of every per-page detail key.
     */
    private int pageIndex;

    public StepDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments must hold "data" (a JSON list of StepDetail) and "page"; steps can still be
        // null, which onViewCreated tolerates.
        steps = GsonHelper.createGson().fromJson(getArguments().getString("data"), new com.google.gson.reflect.TypeToken<List<StepDetail>>() {
        }.getType());
        pageIndex = getArguments().getInt("page");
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

        adapter = new StepDetailAdapter(getContext(), new StepDetailAdapter.StepClickListener() {
            @Override
            public void onStepClick(int position) {
                //click on list
            }
        });

        if (steps != null)
            adapter.setDetails(steps);

        // layoutManager and smoothScroller are the package-level fields declared further down.
        // They are created here because syncProgress and both move methods use them.
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);


        smoothScroller = new LinearSmoothScroller(getContext()) {

            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;    // align the start of the target view with the start of the parent
            }
        };


        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        syncProgress();
    }

    public StepDetailAdapter getAdapter() {
        return adapter;
    }

    /**
     * Stores detail index 0 for this page but sets the selection to -1, so nothing is highlighted
     * until the next sync or move.
     */
    public void resetProgress() {
        CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), 0);
        adapter.setSelectedPosition(-1);
        adapter.notifyDataSetChanged();
    }

    public void syncProgress() {
        try {
            int currentStep = CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(ExecuteCookActivity.dishId), 0);
            int currentStepDetail = CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), 0);
            // A page is treated as reached when the stored step index is at or past it. For
            // example, with stored step 2, pages 0 to 2 get a selection and page 3 gets -1.
            if (currentStep >= pageIndex) {
                // A stored value equal to adapter.getItemCount() is stepped back by one and written back, so
                // later reads see the lowered value.
                if (currentStepDetail == adapter.getItemCount()){
                    CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), currentStepDetail -1);
                    // For example, with 4 items and a stored value of 4 (what moveToNext writes
                    // after the last detail), both the stored value and the selection become 3.
                    adapter.setSelectedPosition(currentStepDetail -1);
                }else {
                    adapter.setSelectedPosition(currentStepDetail);
                }
                adapter.notifyDataSetChanged();
                // Scrolling happens only on the current page and only when a detail past the first
                // is stored. The scroll is posted to run 500 ms later, and it rereads the stored
                // index, so it sees any value lowered above.
                if (currentStepDetail>0) {
                    if (currentStep == pageIndex) {
                        recyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                smoothScroller.setTargetPosition(CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex)));
                                layoutManager.startSmoothScroll(smoothScroller);
                            }
                        }, 500);
                    }
                }
            } else {
                adapter.setSelectedPosition(-1);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    LinearLayoutManager layoutManager ;
    RecyclerView.SmoothScroller smoothScroller;

    /**
     * While the stored index is below the last one, this stores the next index, scrolls to it,
     * selects it and returns true. At the last index it stores steps.size(), one past the end, and
     * returns false. For example, with 3 steps and a stored value of 2, it stores and selects 3.
     */
    public boolean moveToNext() {
        try {
            int currentStepDetail = CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), 0);
            if (currentStepDetail < steps.size() - 1) {
                int nextStepDetail = currentStepDetail + 1;
                CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), nextStepDetail);
                smoothScroller.setTargetPosition(nextStepDetail);
                layoutManager.startSmoothScroll(smoothScroller);
                adapter.setSelectedPosition(nextStepDetail);
                adapter.notifyDataSetChanged();
                return true;
            } else {
                CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), steps.size());
                adapter.setSelectedPosition(steps.size());
                adapter.notifyDataSetChanged();
                return false;
            }
        } catch (Exception ex) {
            // Any exception is printed and reported as false, the same result as reaching the end.
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Steps the stored index back by one while it is above 0, jumping with scrollToPosition before
     * the smooth scroll. For example, a stored 3 left by moveToNext becomes 2. At 0 it rewrites 0,
     * selects it and returns false.
     */
    public boolean moveToPrevious() {
        try {
            int currentStepDetail = CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), 0);
            if (currentStepDetail > 0) {
                int pervStepDetail = currentStepDetail - 1;
                CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), pervStepDetail);
                recyclerView.scrollToPosition(pervStepDetail);
                smoothScroller.setTargetPosition(pervStepDetail);
                layoutManager.startSmoothScroll(smoothScroller);
                adapter.setSelectedPosition(pervStepDetail);
                adapter.notifyDataSetChanged();
                return true;
            } else {
                CacheBase.getInstance().putInt(KeyPrefStep.getKeyStepDetailByID(ExecuteCookActivity.dishId, pageIndex), 0);
                adapter.setSelectedPosition(0);
                adapter.notifyDataSetChanged();
                return false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }
}
