/*
 * Places activity_license inside TitleBarActivity's frame and sets up the title bar with a left
 * button that closes the screen. Any Context can open it through start.
 */
package com.elrinix.app.podcast.ui.license

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.base.TitleBarActivity
import com.elrinix.app.podcast.widget.TitleBar

/**
 * Licenses and credits (settings): the libraries the app is built with and their licences.
 */
class LicenseActivity : TitleBarActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        inflateContent(R.layout.activity_license)
        // Only the LEFT flag is set, matching the 0 passed for the right icon below.
        titleBar.setDisplay(TitleBar.LEFT)
        titleBar.init(R.drawable.icon_left_bg, 0, R.string.licenses)
        titleBar.setListener(object : TitleBar.TitleClickListener {
            override fun onLeftBtnClick(view: View?) {
                finish()
            }

            override fun onRightBtnClick(view: View?) {
            }
        })
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LicenseActivity::class.java))
        }
    }
}
