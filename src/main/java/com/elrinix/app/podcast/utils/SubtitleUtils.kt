package com.elrinix.app.podcast.utils

import android.graphics.Color
import android.graphics.Typeface
import com.google.android.exoplayer2.ui.CaptionStyleCompat
import com.google.android.exoplayer2.ui.SubtitleView

/**
 * The look of the players' subtitles: white text on a translucent black box, whatever the
 * system's caption settings.
 */
object SubtitleUtils {
    fun applyStyle(view: SubtitleView) {
        view.setApplyEmbeddedStyles(false)
        view.setStyle(CaptionStyleCompat(Color.WHITE, Color.argb(0x99, 0, 0, 0), Color.TRANSPARENT,
                CaptionStyleCompat.EDGE_TYPE_NONE, Color.WHITE, Typeface.DEFAULT))
        view.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION)
    }
}
