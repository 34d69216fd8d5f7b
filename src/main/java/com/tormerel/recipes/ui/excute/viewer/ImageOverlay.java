/*
 * Opens a full-screen Fresco image viewer over a list of image names, each turned into a server
 * URL. A custom overlay shows the caption, a position counter, the total count and a cancel
 * button.
 */
package com.tormerel.recipes.ui.excute.viewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormerel.recipes.R;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.sync.SyncClient;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.util.List;

public class ImageOverlay {
    /**
     * imageNames are image names. caption is only shown as overlay text, and recipeId goes into each
     * image URL.
     */
    public static void show(List<String> imageNames, Context context, final String caption, final String recipeId){
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View overlayView = inflater.inflate(R.layout.view_overlay_imagefreshco, null);
        ImageView ivCancel = overlayView.findViewById(R.id.ivCancel);
        TextView tvSum = overlayView.findViewById(R.id.tvSum);
        final TextView tvCurrent = overlayView.findViewById(R.id.tvCurrent);
        TextView tvContent = overlayView.findViewById(R.id.tvContent);
        tvContent.setText(caption);
        final ImageViewer imageViewer = new ImageViewer.Builder<>(context, imageNames).setFormatter(new ImageViewer.Formatter<String>() {
            @Override
            public String format(String imageName) {
                // No slash separates LANG and recipeId. With id "12" and name "a.jpg" the URL ends
                // in "/static/" + LANG + "12/a.jpg".
                return SyncClient.getBaseUrl() + "/static/" + ImageLoader.LANG +recipeId+ "/" + imageName;
            }
        }).setStartPosition(0).setOverlayView(overlayView).setImageChangeListener(new ImageViewer.OnImageChangeListener() {
            @Override
            public void onImageChange(int position) {
                // Position is zero-based, so the first image shows "1/". tvSum holds the total, so
                // the two together read like "1/5".
                tvCurrent.setText((position + 1) + "/");
            }
        }).show();
        // The cancel handler is attached after show() because it needs the viewer instance that
        // show() returns.
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewer.onDismiss();
            }
        });
        // The total count is the size of the full list passed in.
        tvSum.setText(String.valueOf(imageNames.size()));
    }
}
