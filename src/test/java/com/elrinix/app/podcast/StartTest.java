/*
 * Reproduces the app's cold start under Robolectric. launch builds the launch intent's activity,
 * idles the main looper, and keeps building each activity that was started, remembering the last
 * one that did not finish. The fresh-install test follows that chain with no session stored,
 * renders the screen to a PNG and checks the pre-login buttons. The second test stores a token and
 * checks that LauncherActivity hands off to the main page. Other test classes reuse launch to open
 * screens the same way a user's tap would.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.ui.home.LauncherActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.home.PreLoginActivity;
import com.elrinix.app.podcast.ui.home.SSOLoginActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start as Android runs it: the manifest's App, then the activity of the launch intent and each
 * one it starts, until one stays on screen. It is also the README's start command, which prints
 * that activity's class and saves target/start/screen.png.
 */
@RunWith(BackendTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** Starts the intent's activity and follows the activities it starts; returns the one shown. */
    static Activity launch(Intent intent) throws Exception {
        Activity shown = null;
        Application app = RuntimeEnvironment.getApplication();
        while (intent != null) {
            // Only explicit intents can be followed; an intent with no component would throw here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Idling runs the work the activity posted, such as a start it schedules, before the
            // started intent is read.
            ShadowLooper.idleMainLooper();
            // A finishing activity only passes control on, as the launcher does. The loop keeps
            // the latest one that stays, and returns null if every activity finishes.
            if (!activity.isFinishing()) {
                shown = activity;
            }
            // Taking the next started intent removes it from the queue. The loop ends when the
            // last activity built starts nothing.
            intent = shadowOf(app).getNextStartedActivity();
        }
        return shown;
    }

    @Test
    public void freshInstallShowsThePreLoginScreenOfThisBuild() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        Activity shown = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        System.out.println("on screen: " + shown.getClass().getName());

        View decor = shown.getWindow().getDecorView();
        // The decor view already has its size from setup, so the bitmap matches the screen. NATIVE
        // graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start/screen.png");
        // mkdirs creates target/start when it is missing, and its result is not checked.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());

        // no flag of this build is set, and no session is stored
        assertEquals(PreLoginActivity.class, shown.getClass());
        assertEquals(app.getString(R.string.email_login), ((TextView) shown.findViewById(R.id.btn_email_login)).getText().toString());
        // App.onCreate: the database, and the process lifecycle that ApplicationObserver follows
        assertNotNull(App.getDb());
        assertFalse(ApplicationObserver.INSTANCE.isInBackground());

        shown.findViewById(R.id.btn_email_login).performClick();
        // Each click's intent is taken out of the queue as it is checked, so the next assertion
        // reads only the single sign-on start.
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shown.findViewById(R.id.btn_sso_login).performClick();
        assertEquals(SSOLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storedSessionOpensTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        TokenInfo session = new TokenInfo();
        session.setAccess_token("stored-token");
        // Only an access token is set, and that is enough for the launcher to treat the session as
        // stored.
        PrefsUtils.saveTokenInfo(session, app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // LauncherActivity finishes itself once it has chosen where to go, and the intent it
        // started names MainActivity.
        assertTrue(Robolectric.buildActivity(LauncherActivity.class, launch).setup().get().isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
