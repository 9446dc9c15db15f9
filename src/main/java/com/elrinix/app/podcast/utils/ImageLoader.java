/*
 * Loads an image from a URL into an ImageView through Glide. load, loadWithSize and
 * loadWithOptions are shorthand overloads that fill in zeros for the sizes they leave out and pass
 * a cornerRadius of 0 down to loadImage. loadImage builds one request and starts it with into.
 * Each entry point does nothing when the context or view is null, because the check in loadImage
 * returns first.
 */
package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.widget.ImageView;

import com.elrinix.app.bscpodcast.R;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.orhanobut.logger.Logger;

public class ImageLoader {

    public static void load(Context context, String url, ImageView view) {
        loadWithOptions(context, url, view, 0, 0, 0, 0, true);
    }

    public static void loadWithSize(Context context, String url, ImageView view, int w, int h,
        int tn_w, int tn_h) {
        loadWithOptions(context, url, view, w, h, tn_w, tn_h, true);
    }

    public static void loadWithOptions(Context context, String url, ImageView view, int w, int h,
        int tn_w, int tn_h, boolean centerCrop) {
        loadImage(context, url, view, w, h, tn_w, tn_h, centerCrop, 0);
    }

    public static void loadImage(Context context, String url, ImageView view, int w, int h,
        int tn_w, int tn_h, boolean centerCrop, float cornerRadius) {
        if (context == null || view == null) {
            Logger.d("context = null or imageview = null!!");
            return;
        }

        DrawableRequestBuilder builder = Glide.with(context).load(url);
        if (w > 0) {
            builder.placeholder(w);
        } else {
            builder.placeholder(R.mipmap.placeholder);
        }

        if (h > 0) {
            builder.error(h);
        } else {
            builder.placeholder(R.mipmap.placeholder);
        }

        // The image is resized only when both target dimensions are positive; for example, 200 by
        // 0 loads at the default size.
        if (tn_w > 0 && tn_h > 0) {
            builder.override(tn_w, tn_h);
        }

        if (centerCrop) {
            builder.crossFade();
        }

        if (cornerRadius > 1e-6f) {
            builder.thumbnail(cornerRadius);
        }

        builder.centerCrop();

        // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed result on
        // disk.
        builder.diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.into(view);
    }
}
