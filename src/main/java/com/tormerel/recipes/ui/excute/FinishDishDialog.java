/*
 * Builds the dialog shown when a dish is finished. It shows an optional photo, a tile for one
 * randomly chosen entry of App.getAppAds(), and two buttons. The tile is hidden when the list is
 * empty or the "IsBilling1" flag in CacheBase is true. Skip dismisses the dialog and also finishes
 * the host activity. The other button notifies the OnActionListener, then dismisses, but only when
 * a listener has been set.
 */
package com.tormerel.recipes.ui.excute;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tormerel.recipes.App;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.CacheBase;
import com.tormerel.recipes.common.ImageLoader;
import com.tormerel.recipes.common.Utils;
import com.tormerel.recipes.model.AppAds;

import java.util.Random;

public class FinishDishDialog extends AppCompatDialogFragment {

    private OnActionListener actionListener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View layoutView = inflater.inflate(R.layout.dialog_finish_dish, null);
        SimpleDraweeView imageView = layoutView.findViewById(R.id.ivPhoto);
        // The photo is loaded only when a "photo" key is present; the "id" argument is passed
        // along with it to the image loader.
        if (getArguments() != null && getArguments().containsKey("photo")) {
            ImageLoader.loadImageList(imageView, getArguments().getString("id"), getArguments().getString("photo"));
        }
        final FrameLayout adsLayout = layoutView.findViewById(R.id.gpAds);
        ImageView adsIcon = layoutView.findViewById(R.id.ivAppIcon);
        TextView adsName = layoutView.findViewById(R.id.tvAppName);
        // The flag defaults to false when it has never been stored, so the ad tile shows unless it
        // is explicitly set.
        boolean isBilling = CacheBase.getInstance().getBoolean("IsBilling1", false);
        if (App.getAppAds().size() > 0 && !isBilling) {
            try {
                Random random = new Random();
                // nextInt(size) returns 0 to size-1, so with three ads the index is 0, 1 or 2. The
                // size > 0 check above keeps nextInt from being called with 0, which would throw.
                final int index = random.nextInt(App.getAppAds().size());
                final AppAds appAd = App.getAppAds().get(index);
                adsIcon.setImageResource(appAd.getIcon());
                adsName.setText(appAd.getName());
                adsLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utils.rateApp(getContext(), appAd.getPackage());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // GONE, unlike INVISIBLE, also removes the space the tile would occupy.
            adsLayout.setVisibility(View.GONE);
        }
        TextView btnSkip = layoutView.findViewById(R.id.btnDialogSkip);
        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Leaving the dialog this way also closes the screen that opened it.
                getActivity().finish();
            }
        });
        TextView btnCapture = layoutView.findViewById(R.id.btnDialogCature);
        btnCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing and the dialog stays open.
                if (actionListener != null) {
                    actionListener.onAction();
                    dismiss();
                }

            }
        });
        builder.setView(layoutView);
        return builder.create();

    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface OnActionListener {
        void onAction();
    }
}
