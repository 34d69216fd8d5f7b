/*
 * Shows a recipe's ingredient rows, scaling each amount by a serving count and writing its
 * fractional part as a fraction character. Rows wrap MaterialShopping entries. In mode 1 a tap
 * flips the entry's bought flag, reports total and bought counts to the listener, and rebinds
 * every row; in mode 0 rows ignore taps. The adapter keeps the very list passed to setItems, so
 * ticks change the caller's objects and are visible through getItems.
 */
package com.tormerel.recipes.ui.detail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.model.Material;
import com.tormerel.recipes.model.MaterialShopping;

import java.util.ArrayList;
import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MaterialViewHolder> {
  private Context context;
  private List<MaterialShopping> items;
  /**
   * Multiplier applied to each material's per-serving quality in bind. It starts at 1, which shows
   * amounts unscaled.
   */
  private int servings = 1;
  // 0: plain list, 1: shopping list where items can be ticked
  private int mode = 0;
  /**
   * This listener is optional. When it is null, taps still flip the flag and rebind, but nothing
   * is reported.
   */
  private MaterialFragment.OnMaterialChangeListener listener;
  public MaterialAdapter(Context context) {
    this.context = context;
    items = new ArrayList<>();
  }

  public void setItems(List<MaterialShopping> materialList) {
    // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
    if (materialList == null) {
      this.items = new ArrayList<>();
    } else {
      this.items = materialList;
    }
    notifyDataSetChanged();
  }

  public void setListener(MaterialFragment.OnMaterialChangeListener listener) {
    this.listener = listener;
  }

  /**
   * Unlike updateServings, this does not notify, so rows already on screen keep their old amounts
   * until their next bind.
   */
  public void setServings(int servings) {
    this.servings = servings;
  }

  public void updateServings(int servings) {
    this.servings = servings;
    notifyDataSetChanged();
  }

  public void setMode(int mode) {
    this.mode = mode;
    notifyDataSetChanged();
  }

  public List<MaterialShopping> getItems() {
    return items;
  }

  @Override
  public MaterialAdapter.MaterialViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  public MaterialAdapter.MaterialViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(context).inflate(R.layout.item_material, parent, false);
    return new MaterialAdapter.MaterialViewHolder(itemView);
  }

  /**
   * Walks every item on each call, so each tap costs one pass over the list. An empty list gives
   * 0.
   */
  int countBought() {
    int count = 0;
    for (MaterialShopping shopping : items) {
      if (shopping.isIdBought()) {
        count++;
      }
    }
    return count;
  }

  @Override
  public void onBindViewHolder(MaterialAdapter.MaterialViewHolder holder, int position) {
    bindItem(holder, position);
  }

  public void bindItem(MaterialViewHolder holder, int position) {
    MaterialShopping item = items.get(position);
    holder.bind(context, item.getMaterial(), servings);
    // The tag carries the MaterialShopping entry, so the click handler reads the entry from the
    // tapped view rather than from a value captured at bind.
    holder.itemView.setTag(item);
    // Rows are reused across modes: only mode 1 sets a tap listener below.
    holder.itemView.setOnClickListener(null);
    // In mode 1, bought and unbought rows get the same toggle handler and differ only in their
    // icon. In mode 0, a bought row still shows the done tick.
    if (item.isIdBought()) {
      holder.tickIcon.setImageResource(R.drawable.ic_material_tick_done);
      if (mode == 1) {
        //----------------------Listener on item-----------------------///
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final MaterialShopping shopping = (MaterialShopping)v.getTag();
            // The flag is flipped in place before counting. For example, with 5 items of which 2
            // are bought, tapping an unbought row reports (5, 3).
            shopping.setIdBought(!shopping.isIdBought());
            if (listener != null) {
              listener.onMaterialChanged(items.size(), countBought());
            }
            // A full rebind is needed because the tapped row's icon and the counts shown elsewhere
            // both depend on the new flag.
            notifyDataSetChanged();
          }
        });
      }
    } else {
      if (mode == 0) {
        holder.tickIcon.setImageResource(R.drawable.ic_left_recipesmaterial);
      } else if (mode == 1) {
        holder.tickIcon.setImageResource(R.drawable.ic_material_tick_choose);

        //----------------------Listener on item-----------------------///
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            final MaterialShopping shopping = (MaterialShopping)v.getTag();
            shopping.setIdBought(!shopping.isIdBought());
            if (listener != null) {
              listener.onMaterialChanged(items.size(), countBought());
            }
            notifyDataSetChanged();
          }
        });
      }
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  public static class MaterialViewHolder extends RecyclerView.ViewHolder {
    TextView title;
    TextView quality;
    TextView unit;
    ImageView tickIcon;

    public MaterialViewHolder(View itemView) {
      super(itemView);
      this.title = itemView.findViewById(R.id.tvMaterialTitle);
      this.quality = itemView.findViewById(R.id.tvQuality);
      this.unit = itemView.findViewById(R.id.tvUnit);
      this.tickIcon = itemView.findViewById(R.id.ivMaterialTick);
    }

    /**
     * Fills one row: it sets visibility, background, title colour and the scaled amount text. A
     * material whose quality is 0 hides both the amount and the unit.
     */
    public void bind(Context context, Material material, int servings) {

      if (material.getQuality() == 0) {
        quality.setVisibility(View.GONE);
        unit.setVisibility(View.GONE);
      } else {
        quality.setVisibility(View.VISIBLE);
        unit.setVisibility(View.VISIBLE);

      }

      // Rows alternate backgrounds: even getAdapterPosition() values are grey, odd ones white.
      if (getAdapterPosition() % 2 == 0) {
        itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_light));
      } else {
        itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
      }

      // Materials of type 1 get an orange title; all other types are black.
      if (material.getMaterialType() == 1) {
        title.setTextColor(ContextCompat.getColor(context, R.color.orange));
      } else {
        title.setTextColor(ContextCompat.getColor(context, R.color.black));

      }
      title.setText(material.getName());
      unit.setText(material.getUnit());
      //Show quality and unit
      String qualityShow = "";
      // For example, 0.5 per serving for 3 servings gives 1.5, so wholePart = 1 and fraction = 0.5,
      // shown as "1 ½".
      double qualityValue = material.getQuality() * servings;

      // The cast truncates toward zero, which for positive amounts is the floor. For example, 2.75
      // gives 2.
      int wholePart = (int) qualityValue;
      double fraction = Math.round((qualityValue - wholePart) * 1000000) / 1000000.0; // 1.9 - 1 is 0.8999..., not 0.9
      // Render the fractional part as a fraction character; values near a whole number round up
      if (fraction > 0) {
        // Fractions below 0.1, or falling in the gaps between bands such as 0.195, leave
        // qualityShow empty, so only the whole part is shown.
        if (fraction >= 0.1 && fraction <= 0.19) {
          qualityShow = String.valueOf(Html.fromHtml("&frac18;"));
        } else if (fraction >= 0.2 && fraction <= 0.29) {
          qualityShow = String.valueOf(Html.fromHtml("&frac14;"));
        } else if (fraction >= 0.3 && fraction <= 0.35) {
          qualityShow = String.valueOf(Html.fromHtml("&frac13;"));
        } else if (fraction >= 0.36 && fraction <= 0.45) {
          qualityShow = String.valueOf(Html.fromHtml("&frac38;"));
        } else if (fraction >= 0.46 && fraction <= 0.55) {
          qualityShow =  String.valueOf(Html.fromHtml("&frac12;"));
        } else if (fraction >= 0.56 && fraction <= 0.63) {
          qualityShow = String.valueOf(Html.fromHtml("&frac58;"));
        } else if (fraction >= 0.64 && fraction <= 0.68) {
          qualityShow = String.valueOf(Html.fromHtml("&frac23;"));
        } else if (fraction >= 0.69 && fraction <= 0.78) {
          qualityShow = String.valueOf(Html.fromHtml("&frac34;"));
        } else if (fraction >= 0.79 && fraction <= 0.85) {
          qualityShow = String.valueOf(Html.fromHtml("&frac45;"));
        } else if (fraction >= 0.86 && fraction <= 0.89) {
          qualityShow = String.valueOf(Html.fromHtml("&frac78;"));
        } else if (fraction >= 0.9 && fraction <= 0.99) {
          // A fraction near a whole number rounds up. For example, 2.95 gives wholePart 2 and
          // fraction 0.95, so wholePart becomes 3 and the row reads "3".
          qualityShow = "1";
          wholePart = wholePart + Integer.parseInt(qualityShow);
        }


      }

      // When wholePart is 0 the fraction character stands alone; for example, 0.25 shows "¼". The
      // "1" marker is never printed with a number in front, because the branch above already added
      // it to wholePart.
      if (wholePart > 0 && !qualityShow.equalsIgnoreCase("1")) {
        qualityShow = String.valueOf(wholePart) + " " + qualityShow;
      } else if (wholePart > 0 && qualityShow.equalsIgnoreCase("1")) {
        qualityShow = String.valueOf(wholePart);
      }
      quality.setText(qualityShow);
    }
  }
}
