package com.tormerel.recipes.common;

import android.net.Uri;

import com.facebook.drawee.a.a.b;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.d;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class ImageLoader {
    public static final String BASE_URL = "http://203.0.113.10:8003/static/";
    public static String LANG = null;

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
        ImageRequest urlRequester = ImageRequestBuilder.a(Uri.parse("http://203.0.113.10:8003/static/" + LANG + id + "/" + image)).a(true).a(new d(250, 250)).o();
        img.setController(((com.facebook.drawee.a.a.d) b.a().a(img.getController())).b(urlRequester).a(true).i());
    }

    public static void loadImageDetail(SimpleDraweeView img, String id, String image) {
        ImageRequest urlRequester = ImageRequestBuilder.a(Uri.parse("http://203.0.113.10:8003/static/" + id + "/" + image)).a(true).a(new d(500, 350)).o();
        img.setController(((com.facebook.drawee.a.a.d) b.a().a(img.getController())).b(urlRequester).i());
    }
}
