package com.elrinix.app.podcast.utils;

import android.content.Context;
import android.content.Intent;

import com.elrinix.app.bscpodcast.R;

/**
 * Hands a text, such as an episode's share message with its link, to the system share sheet.
 */
public class ShareUtils {

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void shareText(Context context, String text) {
        share(context, text);
    }
}
