package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.widget.ImageView;

import com.elrinix.app.bscpodcast.R;

import d.a.a.c_2;
import d.a.a.g_2;
import d.a.a.n.i.b_2;

public class ImageLoader {

    /**
     * Defaults are: no size, placeholder, center crop, and no rounded corners.
     */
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
        // A null context or view is logged, and the method returns without loading.
        if (context == null || view == null) {
            d.f.a.b_2.a("context = null or imageview = null!!");
            return;
        }

        c_2 builder = g_2.t(context).r(url);
        // A non-positive w or h falls back to R.mipmap.placeholder through R.
        if (w > 0) {
            builder.R(w);
        } else {
            builder.R(R.mipmap.placeholder);
        }

        if (h > 0) {
            builder.J(h);
        } else {
            builder.R(R.mipmap.placeholder);
        }

        // The thumbnail size is applied only when both sides are positive.
        if (tn_w > 0 && tn_h > 0) {
            builder.O(tn_w, tn_h);
        }

        if (centerCrop) {
            builder.F();
        }

        // The threshold treats a radius of 0 as "no corners" despite float imprecision.
        if (cornerRadius > 1e-6f) {
            builder.W(cornerRadius);
        }

        builder.C();

        builder.I(b_2.ALL);
        builder.o(view);
    }
}
