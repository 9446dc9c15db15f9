/*
 * Shared log tag and the name page scripts use for the bridge.
 */
@file:JvmName("WebViewDesKt")

package com.elrinix.app.podcast.widget

const val TAG = "WebViewDes"
const val JS_BRIDGE = "bridge"
