/*
 * Drives a cooking-step list in which one row at a time is the current step. The view type of each
 * row is its StepDetail step type, so getItemViewType and onCreateViewHolder agree on which layout
 * a row gets. Text-style rows report taps through StepClickListener with their current position.
 * Selection lives only in selectedPosition, and setSelectedPosition does not notify, so row styles
 * change only on the next bind. Images are loaded with ExecuteCookActivity.dishId, read statically
 * at bind time.
 */
package com.tormerel.recipes.ui.detail.step;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.model.StepDetail;
import com.tormerel.recipes.model.StepDetailType;
import com.tormerel.recipes.ui.excute.ExecuteCookActivity;
import com.tormerel.recipes.ui.excute.NSFlexBoxImageLayout;
import com.tormerel.recipes.ui.excute.viewer.ImageOverlay;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cooking-step detail list. IMAGES steps use ImagesViewHolder and every other type uses
 * TextViewHolder. Each row is styled by comparing its getAdapterPosition() with selectedPosition.
 */
public class StepDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  private List<StepDetail> details;
  private StepClickListener listener;
  /**
   * Index of the current row: rows before it are styled as done and rows after it as pending. It
   * starts at 0, the first row.
   */
  private int selectedPosition = 0;

  /**
   * listener is called on every text-row click without a null check, so it must not be null.
   */
  public StepDetailAdapter(Context context, StepClickListener listener) {
    this.context = context;
    this.listener = listener;
    details = new ArrayList<>();
  }

  /**
   * The list is stored as given, without copying or notifying. It must not be null, because
   * getItemCount reads its size directly.
   */
  public void setDetails(List<StepDetail> details) {
    this.details = details;

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Only the IMAGES value is compared here, so HTML, TEXT, IMAGE, VIDEO and any other value all
    // share the text layout.
    if (viewType == StepDetailType.IMAGES.getValue()) {
      View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_step_detail_images, parent, false);
      return new ImagesViewHolder(itemView);
    } else {
      View itemView = LayoutInflater.from(context).inflate(R.layout.item_list_step_detail, parent, false);
      return new TextViewHolder(itemView);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    StepDetail detail = details.get(position);
    if (holder instanceof TextViewHolder) {
      TextViewHolder textViewHolder = (TextViewHolder) holder;
      textViewHolder.bind(detail);
      // The holder is stored on its view so the click reads vh.getAdapterPosition() at click time, not a value
      // captured at bind.
      textViewHolder.itemView.setTag(textViewHolder);
      textViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          TextViewHolder vh = (TextViewHolder)view.getTag();
          listener.onStepClick(vh.getAdapterPosition());
        }
      });
    } else {
      ((ImagesViewHolder) holder).bind(detail);
    }
  }

  public void setSelectedPosition(int position) {
    // Only the upper end is clamped, and it is clamped to getItemCount rather than the last index.
    // With 4 details, setSelectedPosition(9) stores 4, so every row shows as done and
    // getSelectedDetail returns null. Negative values pass through unchanged.
    selectedPosition = position > getItemCount() ? getItemCount() : position ;
  }

  public StepDetail getSelectedDetail() {
    // Any exception, such as an out-of-range index, is printed and turned into null, so callers
    // have to handle a null result.
    try {
      return details.get(selectedPosition);
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  @Override
  public int getItemCount() {
    return details.size();
  }

  @Override
  public int getItemViewType(int position) {
    // The value returned here is the viewType that onCreateViewHolder receives; only
    // StepDetailType.IMAGES' value leads to ImagesViewHolder.
    return details.get(position).getStepType();
  }

  public class TextViewHolder extends RecyclerView.ViewHolder {
    public TextView text;
    public ImageView playIcon;
    public SimpleDraweeView imageView;
    public View divider;
    public ImageView handle;
    private List<String> imageUrls = new ArrayList<>();

    public TextViewHolder(View itemView) {
      super(itemView);

      this.text = itemView.findViewById(R.id.tvContent);
      this.playIcon = itemView.findViewById(R.id.ivPlay);
      this.imageView = itemView.findViewById(R.id.imageView5);
      this.divider = itemView.findViewById(R.id.view1);
      this.handle = itemView.findViewById(R.id.ivHandle);
    }

    /**
     * Visibility is reset first because a reused holder may still be showing the previous row's
     * image or play icon.
     */
    void bind(final StepDetail detail) {
      playIcon.setVisibility(View.GONE);
      text.setVisibility(View.VISIBLE);
      imageView.setVisibility(View.GONE);
      if(detail.getStepType() == StepDetailType.HTML.getValue()) {
        text.setText(Html.fromHtml(detail.getDescription()));
      } else if(detail.getStepType() == StepDetailType.TEXT.getValue()) {
        text.setText(detail.getDescription());
      }
      else if(detail.getStepType() == StepDetailType.IMAGE.getValue()) {
        // A null or empty description hides the text, leaving only the picture visible.
        if (detail.getDescription() != null && detail.getDescription().length() > 0) {
          text.setText(detail.getDescription());
        } else {
          text.setVisibility(View.GONE);
        }
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.loadImageList(imageView, ExecuteCookActivity.dishId, detail.getUrl());
        // The holder is bound again on every move and reused for other rows: it shows this row's picture.
        imageUrls.clear();
        imageUrls.add(detail.getUrl());
        // The click passes the one-element imageUrls list and this row's description, so the
        // overlay opens on just this picture.
        imageView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ImageOverlay.show(imageUrls, context, detail.getDescription(), ExecuteCookActivity.dishId);
          }
        });
      }
      else if(detail.getStepType() == StepDetailType.VIDEO.getValue()) {
        playIcon.setVisibility(View.VISIBLE);
        if (detail.getDescription() != null && detail.getDescription().length() > 0) {
          text.setText(detail.getDescription());
        } else {
          text.setVisibility(View.GONE);
        }
      }

      // Rows before the selection are green with a tick, rows after it are grey with a plus, and
      // the selected row is orange, bold and 16sp against 14sp for the others.
      int position = selectedPosition;
      if (getAdapterPosition() > position) {
        applyStyle(ContextCompat.getColor(context, R.color.grey), R.drawable.ic_list_handle_recipes_plus, R.font.nunito, 14);
      } else if (getAdapterPosition() < position) {
        applyStyle(ContextCompat.getColor(context, R.color.green), R.drawable.ic_list_handle_recipes_tick, R.font.nunito, 14);
      } else {
        applyStyle(ContextCompat.getColor(context, R.color.orange), R.drawable.ic_list_handle_recipes_play, R.font.nunito_bold, 16);
      }
    }

    void applyStyle(int color, int resourceID, int fontStyle, int fontSize) {
      // The size is given in scaled pixels, so it follows the user's font-size setting.
      text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
      text.setTypeface(ResourcesCompat.getFont(context, fontStyle));
      text.setTextColor(color);
      divider.setBackgroundColor(color);
      handle.setImageResource(resourceID);
    }
  }

  public class ImagesViewHolder extends RecyclerView.ViewHolder {
    public TextView text;
    private NSFlexBoxImageLayout flexImages;
    public View divider;
    public ImageView handle;

    public ImagesViewHolder(View itemView) {
      super(itemView);

      this.text = itemView.findViewById(R.id.tvContent);
      this.flexImages = itemView.findViewById(R.id.flexbImages);
      this.divider = itemView.findViewById(R.id.view1);
      this.handle = itemView.findViewById(R.id.ivHandle);
    }

    public void bind(StepDetail detail) {
      // A null description is cleared to empty so a reused holder does not keep the previous row's
      // text.
      if(detail.getDescription() != null) {
        text.setText(detail.getDescription());
      } else {
        text.setText("");
      }
      if (detail.getUrls() != null) {
        flexImages.setVisibility(View.VISIBLE);
        // Image urls are joined with "()"
        String[] imageUrls = detail.getUrls().split("\\(\\)");
        // A string made only of separators, such as "()", splits to an empty array. In that case
        // setImages is skipped and the layout keeps whatever it held before.
        if (imageUrls.length > 0) {
          flexImages.setImages(Arrays.asList(imageUrls), ExecuteCookActivity.dishId, detail.getDescription());
        }
      } else {
        flexImages.setVisibility(View.GONE);
      }
      int position = selectedPosition;
      if (getAdapterPosition() > position) {
        applyStyle(ContextCompat.getColor(context, R.color.grey), R.drawable.ic_list_handle_recipes_plus, R.font.nunito, 14);
      } else if (getAdapterPosition() < position) {
        applyStyle(ContextCompat.getColor(context, R.color.green), R.drawable.ic_list_handle_recipes_tick, R.font.nunito, 14);
      } else if (getAdapterPosition() == position) {
        applyStyle(ContextCompat.getColor(context, R.color.orange), R.drawable.ic_list_handle_recipes_play, R.font.nunito_bold, 16);
      } else {
        applyStyle(ContextCompat.getColor(context, R.color.grey), R.drawable.ic_list_handle_recipes_plus, R.font.nunito, 14);
      }
    }

    void applyStyle(int color, int resourceID, int fontStyle, int fontSize) {
      text.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
      text.setTypeface(ResourcesCompat.getFont(context, fontStyle));
      text.setTextColor(color);
      divider.setBackgroundColor(color);
      handle.setImageResource(resourceID);
    }
  }

  /**
   * Receives the clicked row's getAdapterPosition() value.
   */
  interface StepClickListener {
     /**
      * The position is read through vh.getAdapterPosition() at click time, so it can be
      * RecyclerView.NO_POSITION (-1) while the row is being removed.
      */
     void onStepClick(int position);
  }

}
