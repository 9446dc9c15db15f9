/*
 * Shows text in a transparent WebView: the page loaded from fileUrl reads the content and a colour
 * through the JsBridge registered under JS_BRIDGE.
 */
package com.elrinix.app.podcast.widget

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

import androidx.core.content.ContextCompat

import com.elrinix.app.bscpodcast.R

class WebViewDes @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : WebView(context, attrs, defStyleAttr) {

    fun loadContent(content: String?,fileUrl:String) {
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent))
        val settings = settings
        settings.javaScriptEnabled = true
        // Registered before loadUrl so the loaded page's scripts can find the bridge object.
        addJavascriptInterface(JsBridge(content), JS_BRIDGE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isNestedScrollingEnabled = true
        }
        loadUrl(fileUrl)
    }

}
