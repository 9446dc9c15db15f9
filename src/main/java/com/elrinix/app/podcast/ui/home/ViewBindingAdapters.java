package com.elrinix.app.podcast.ui.home;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.ImageLoader;

import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;

public class ViewBindingAdapters {

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");


    @BindingAdapter(value = {"date"})
    public static void bindDate(TextView view, Long date) {
        try {
            view.setText(dateFormat.format(
                    date * 1000L));
        } catch (Exception e) {
            Logger.e("date format failed: %s",e);
        }
    }

    @BindingAdapter(value = {"date_time"})
    public static void bindDateTime(TextView view, Long time) {
        view.setText(String.format(view.getContext().getString(R.string.last_update_prefix),
                AppUtils.formatDateTime(time)));
    }

    @BindingAdapter({"iv_src"})
    public static void bindImageSrc(ImageView view, String url) {
        ImageLoader.load(view.getContext(), url, view);
    }
}
