/*
 * Builds Fresco image requests for recipe pictures under the sync server's /static/ path and
 * attaches them to SimpleDraweeView instances. List images go through a language folder that is
 * chosen once from the cached "Language" value and kept in LANG, while detail images use no
 * language folder. Each new controller is given the view's old controller, so Fresco can reuse or
 * release it.
 */
package com.tormerel.recipes.common;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tormerel.recipes.sync.SyncClient;

public class ImageLoader {
    public static final String BASE_URL = SyncClient.getBaseUrl() + "/static/";
    public static String LANG = null;

    /**
     * LANG is resolved only on the first call: "th" gives "th/", while "vi" or any other value
     * gives "". For example, id 12 and image a.jpg under Thai give base/static/th/12/a.jpg,
     * decoded at 250x250.
     */
    public static void loadImageList(SimpleDraweeView img, String id, String image) {
        if (LANG == null) {
            LANG = "";
            String lang = CacheBase.getInstance().getString("Language");
            if (lang != null) {
                if (lang.equalsIgnoreCase("vi")) {
                    LANG = "";
                } else if (lang.equalsIgnoreCase("th")) {
                    LANG = "th/";
                }
            }
        }
        if (LANG == null) {
            LANG = "";
        }
        ImageRequest urlRequester = ImageRequestBuilder.newBuilderWithSource(Uri.parse(SyncClient.getBaseUrl() + "/static/" + LANG + id + "/" + image)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(250, 250)).build();
        img.setController(Fresco.newDraweeControllerBuilder().setOldController(img.getController()).setImageRequest(urlRequester).setAutoPlayAnimations(true).build());
    }

    public static void loadImageDetail(SimpleDraweeView img, String id, String image) {
        ImageRequest urlRequester = ImageRequestBuilder.newBuilderWithSource(Uri.parse(SyncClient.getBaseUrl() + "/static/" + id + "/" + image)).setProgressiveRenderingEnabled(true).setResizeOptions(new ResizeOptions(500, 350)).build();
        img.setController(Fresco.newDraweeControllerBuilder().setOldController(img.getController()).setImageRequest(urlRequester).build());
    }
}
