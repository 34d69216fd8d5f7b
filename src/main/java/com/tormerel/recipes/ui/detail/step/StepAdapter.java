/*
 * Binds a dish's Step list into rows whose colour and handle icon mark each step as done, current
 * or still ahead. The current index is read from CacheBase each time a row binds, under a key
 * built from DetailRecipesDishActivity.currentDishId. The adapter therefore holds no progress
 * state of its own. setSteps replaces the list without notifying, so rows change only after the
 * caller refreshes the RecyclerView.
 */
package com.tormerel.recipes.ui.detail.step;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.KeyPrefStep;
import com.tormerel.recipes.model.Step;
import com.tormerel.recipes.ui.detail.DetailRecipesDishActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists a dish's steps. Each row is coloured by comparing its getAdapterPosition() with the current step stored in
 * CacheBase for that dish.
 */
public class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> {
  private Context context;
  private List<Step> steps;

  public StepAdapter(Context context) {
    this.context = context;
  }

  /**
   * This must run before the RecyclerView asks for a count. steps starts null, so getItemCount
   * would throw until it is set. A null argument becomes an empty list.
   */
  public void setSteps(List<Step> steps) {
    if (steps == null) {
      this.steps = new ArrayList<>();
    } else {
      this.steps = steps;
    }
  }

  @Override
  public StepViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(StepAdapter.StepViewHolder holder, int position) {
    bindItem(holder, position);
  }

  public StepViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_step, parent, false);
    return new StepViewHolder(itemView);
  }

  public void bindItem(StepViewHolder holder, int position) {
    Step step = steps.get(position);
    holder.bind(step);
  }

  @Override
  public int getItemCount() {
    return steps.size();
  }

  /**
   * The holder is a non-static inner class so that bind can reach the adapter's context when
   * resolving colours.
   */
  public class StepViewHolder extends RecyclerView.ViewHolder {
    public TextView content;
    public View divider;
    public ImageView handle;

    public StepViewHolder(View itemView) {
      super(itemView);

      this.content = itemView.findViewById(R.id.tvContent);
      this.divider = itemView.findViewById(R.id.view1);
      this.handle = itemView.findViewById(R.id.ivHandle);
    }

    void bind(Step step) {
      // Current step of this dish as stored in the cache
      int cStep = CacheBase.getInstance().getInt(KeyPrefStep.getKeyStepByID(DetailRecipesDishActivity.currentDishId), 0);

      // For example, with cStep 2, rows 0 and 1 are green with a tick, row 2 is orange with a play
      // icon, and rows 3 and beyond are grey with a plus.
      if (getAdapterPosition() > cStep) {
        applyColors(ContextCompat.getColor(context, R.color.grey), R.drawable.ic_list_handle_recipes_plus);
      } else if (getAdapterPosition() < cStep) {
        applyColors(ContextCompat.getColor(context, R.color.green), R.drawable.ic_list_handle_recipes_tick);
      } else {
        applyColors(ContextCompat.getColor(context, R.color.orange), R.drawable.ic_list_handle_recipes_play);
      }

      content.setText(step.getDescription());
    }

    /**
     * The text colour and divider colour always match, and the handle icon reflects the same
     * state.
     */
    void applyColors(int color, int resourceID) {
      content.setTextColor(color);
      divider.setBackgroundColor(color);
      handle.setImageResource(resourceID);
    }
  }
}
