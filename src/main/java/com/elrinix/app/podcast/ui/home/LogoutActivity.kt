/*
 * Shows activity_logout; when its continue button is pressed, it hands off to
 * NavigationUtils.navigateAfterLogout and finishes itself. Other code opens it through start.
 */
package com.elrinix.app.podcast.ui.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.elrinix.app.bscpodcast.R
import com.elrinix.app.podcast.base.BaseActivity
import com.elrinix.app.podcast.utils.NavigationUtils

/**
 * The page shown after a logout from Settings: it tells the user that they are logged out, and
 * its button goes on to the pre-login screen.
 */
class LogoutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_logout)
        findViewById<View>(R.id.btn_continue)!!.setOnClickListener {
            NavigationUtils.navigateAfterLogout(this)
            // Finishing after the hand-off keeps this page out of the back stack behind the next
            // screen.
            finish()
        }
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, LogoutActivity::class.java))
        }
    }
}
