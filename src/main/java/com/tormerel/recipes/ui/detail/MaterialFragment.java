/*
 * Lists a dish's materials in a RecyclerView with a servings picker and a mark-mode label, pulling
 * data from the host activity through MaterialDataProvider. onAttach captures the host as data
 * provider and, when it implements it, as OnMaterialChangeListener; onViewCreated builds the
 * adapter and applies any stored mark mode; onResume then reloads the list and default servings
 * each time the fragment resumes. Servings picked in the dialog are saved in MaterialMarketCache
 * under the activity's static currentDishId.
 */
package com.tormerel.recipes.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tormerel.recipes.R;
import com.tormerel.recipes.history.MaterialMarketCache;
import com.tormerel.recipes.model.MaterialShopping;

import java.util.ArrayList;
import java.util.List;

public class MaterialFragment extends Fragment {
    private RecyclerView materialList;
    private TextView amountButton;
    private MaterialDataProvider dataProvider;
    private MaterialAdapter adapter;
    private TextView markText;
    private List<MaterialShopping> selectedMaterials;
    /**
     * Stored so a mode set before the view exists is applied in onViewCreated; 1 selects the mark
     * label, any other value the plain material label.
     */
    private int markMode;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MaterialDataProvider) {
            dataProvider = (MaterialDataProvider) context;
        }
        if (context instanceof OnMaterialChangeListener) {
            changeListener = (OnMaterialChangeListener) context;
        }
    }

    private OnMaterialChangeListener changeListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_material, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        amountButton = view.findViewById(R.id.btnAmountMaterial);
        materialList = view.findViewById(R.id.rvMaterial);
        markText = view.findViewById(R.id.tvMark);
        amountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Items come from the material_meals array; the picked text is parsed as an
                // integer, saved as the meal count for the current dish, shown on the button and
                // passed to the adapter. Text that is not a number throws at the first parse, so
                // nothing is saved or changed.
                new MaterialDialog.Builder(getContext()).title(R.string.material_title_dialog_meal)
                        .items(R.array.material_meals)
                        .itemsCallback(new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                try {

                                    MaterialMarketCache.getInstance().setMealCount(DetailRecipesDishActivity.currentDishId, Integer.parseInt(text.toString()));
                                    amountButton.setText(text);
                                    adapter.updateServings(Integer.parseInt(text.toString()));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }).show();
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        materialList.setLayoutManager(llm);
        adapter = new MaterialAdapter(getContext());
        // The adapter did not exist during any earlier setMarkMode call, so the stored mode is
        // reapplied now to both label and adapter.
        setMarkMode(markMode);
        // Only a host that implements OnMaterialChangeListener receives the adapter's total and
        // bought counts.
        if (changeListener != null) {
            adapter.setListener(changeListener);
        }
        materialList.setAdapter(adapter);
        amountButton.setText(String.valueOf(dataProvider.getDefaultMeal()));
    }

    /**
     * Reloads on every resume so the list reflects the shopping cache after returning from other
     * screens; servings go back to the provider default, not to the count saved from the dialog.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (dataProvider != null) {
            setMaterials(dataProvider.getShoppingList(), dataProvider.getDefaultMeal());
        }
    }

    /**
     * Called before the view exists, the label update throws and is swallowed and the adapter is
     * skipped; only markMode is kept, and onViewCreated applies it.
     */
    public void setMarkMode(int mode) {
        this.markMode = mode;
        try {
            if (mode == 1) {
                markText.setText(getString(R.string.detail_recipes_mark_material));
            } else {
                markText.setText(getString(R.string.detail_recipes_material));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (adapter != null) {
            adapter.setMode(mode);
        }
    }

    /**
     * Returns the adapter's current items, so onViewCreated must have run first.
     */
    public List<MaterialShopping> getMaterials() {
        return adapter.getItems();
    }

    /**
     * A null list becomes an empty one so the adapter never receives null; servings are set before
     * the items.
     */
    public void setMaterials(List<MaterialShopping> materials, int defaultServings) {
        if (materials != null) {
            selectedMaterials = materials;
        } else {
            selectedMaterials = new ArrayList<>();
        }
        adapter.setServings(defaultServings);
        adapter.setItems(selectedMaterials);
    }

    public interface MaterialDataProvider {
        List<MaterialShopping> getShoppingList();

        int getDefaultMeal();
    }

    public interface OnMaterialChangeListener {
        void onMaterialChanged(int total, int bought);
    }
}
