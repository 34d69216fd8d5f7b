/*
 * Builds the pages of a ViewPager from IntroDetail entries, inflating one view per entry when the
 * pager asks for it. instantiateItem picks the layout by the entry's type: a video layout whose
 * image opens PlayVideoActivity when tapped, an image layout filled through ImageLoader, or a bare
 * video layout for any other type. Each inflated view is both added to the container and returned
 * as the page key. That is why isViewFromObject compares by identity and destroyItem removes that
 * same object.
 */
package com.tormerel.recipes.ui.detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.model.IntroDetail;
import com.tormerel.recipes.ui.resource.PlayVideoActivity;

import java.util.ArrayList;
import java.util.List;

public class IntroPagerAdapter extends PagerAdapter {
  String emptyTitle = "";
  private Context context;
  private List<IntroDetail> details;

  public IntroPagerAdapter(Context context, List<IntroDetail> details) {
    this.context = context;
    // A null list is replaced by an empty one, so getCount returns 0 instead of throwing.
    if (details != null) {
      this.details = details;
    } else {
      this.details = new ArrayList<>();
    }
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    LayoutInflater inflater = LayoutInflater.from(context);
    IntroDetail detail = details.get(position);

    // Type 1 is a video page, type 0 an image page
    if (detail.getType() == 1) {
      // The view is inflated with attachToRoot false and added by hand, so v is the page view
      // itself rather than the container, and it can be returned as the key.
      ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_view_type_video, container, false);
      container.addView(v);
      ImageView videoView = v.findViewById(R.id.videoView);
      videoView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          PlayVideoActivity.start(context);
        }
      });
      return v;
    } else if (detail.getType() == 0) {
      View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_type_image, container, false);
      SimpleDraweeView simpleDraweeView = itemView.findViewById(R.id.ivDishMain);
      // The dish id is read statically from DetailRecipesDishActivity when the page is created, so
      // the page uses whatever id is set at that moment.
      ImageLoader.loadImageDetail(simpleDraweeView, DetailRecipesDishActivity.currentDishId, detail.getUrl());
      container.addView(itemView);
      return itemView;
    } else {
      // Any type other than 0 or 1 gets the video layout but no click listener, so tapping it does
      // nothing.
      ViewGroup v = (ViewGroup) inflater.inflate(R.layout.item_view_type_video, container, false);
      container.addView(v);
      return v;
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return details.size();
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return "";
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }
}
