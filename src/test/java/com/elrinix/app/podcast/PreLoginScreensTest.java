/*
 * Checks where each variant's pre-login buttons lead. It builds the activity with Robolectric,
 * clicks one view and reads the next intent the application recorded. clickLeadsTo turns that
 * intent into a string that can be compared. For an explicit intent that string is the target
 * class name; otherwise it is the data URI, which is how the Oxford register link is compared with
 * its string resource.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.home.GTPreLoginActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.OxfordPreLoginActivity;
import com.elrinix.app.podcast.ui.home.ProPreLoginActivity;
import com.elrinix.app.podcast.ui.home.SSOLoginActivity;
import com.elrinix.app.podcast.ui.home.SlalomPreLoginActivity;
import com.elrinix.app.podcast.ui.home.VinCastsPreLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The pre-login screens of the other build variants, each on its own layout: their buttons lead to
 * login, single sign-on or the register page (their guest button: AccountTest).
 */
@RunWith(BackendTestRunner.class)
public class PreLoginScreensTest {

    /**
     * Each call builds a fresh activity, so the clicks never share screen state.
     * getNextStartedActivity takes the intent out of the queue, so each call sees only its own
     * start. If a click starts nothing, started is null and the call throws.
     */
    private static String clickLeadsTo(Class<? extends Activity> screen, int button) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        activity.findViewById(button).performClick();
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getDataString();
    }

    @Test
    public void variantButtonsLeadWhereTheyShould() {
        assertEquals(LoginActivity.class.getName(), clickLeadsTo(ProPreLoginActivity.class, R.id.btn_email_login));
        assertEquals(SSOLoginActivity.class.getName(), clickLeadsTo(ProPreLoginActivity.class, R.id.btn_sso_login));
        assertEquals(LoginActivity.class.getName(), clickLeadsTo(OxfordPreLoginActivity.class, R.id.btn_email_login));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.oxford_register_url),
                clickLeadsTo(OxfordPreLoginActivity.class, R.id.tv_register_txt_oxford));
        // The Oxford back button starts nothing, so it is checked by whether the activity
        // finishes, not through clickLeadsTo.
        Activity oxford = Robolectric.buildActivity(OxfordPreLoginActivity.class).setup().get();
        oxford.findViewById(R.id.left_btn).performClick();
        assertTrue(oxford.isFinishing());
        assertEquals(SSOLoginActivity.class.getName(), clickLeadsTo(GTPreLoginActivity.class, R.id.btn_sso_login));
        assertEquals(SSOLoginActivity.class.getName(), clickLeadsTo(SlalomPreLoginActivity.class, R.id.btn_sso_login));
        assertEquals(SSOLoginActivity.class.getName(), clickLeadsTo(VinCastsPreLoginActivity.class, R.id.tv_sso));
    }
}
