/*
 * Decides at launch between the pre-login screen and the main page, depending on whether
 * PrefsUtils holds an access token, and then finishes itself.
 */
package com.elrinix.app.podcast.ui.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.NavigationUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

/**
 * The app's MAIN/LAUNCHER entry, and the screen AccountManager.redirectToLauncher restarts after the
 * session expired. It shows nothing: a stored access token opens the main page, no token the
 * pre-login screen of this build.
 */
public class LauncherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A second launch while the app's task exists only brings that task to the front.
        if (!AppUtils.finishIfLauncher(this)) {
            // When finishIfLauncher returns false, nothing is started and finish is not called
            // here.
            return;
        }
        // isEmpty treats a null token like an empty one, so both lead to pre-login.
        if (TextUtils.isEmpty(PrefsUtils.getAccessToken(this))) {
            NavigationUtils.INSTANCE.startPreLogin(this);
        } else {
            NavigationUtils.IntentFactory.openMainPage(this, false);
        }
        finish();
    }
}
