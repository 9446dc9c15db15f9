package com.elrinix.app.podcast.widget

import android.webkit.JavascriptInterface

import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.App

import com.orhanobut.logger.Logger

class JsBridge(var content: String?) {

    @JavascriptInterface
    fun getDesc(): String {
        // Null content is returned as an empty string, so the page script always receives a
        // string.
        return content?:""
    }

    @JavascriptInterface
    fun getBtnColor(): Int {
        Logger.t(TAG).e("js bridge color")
        // Returns a packed ARGB int, not a color string.
        return App.context.resources.getColor(R.color.pb_red)
    }
}
