/*
 * Types into InputOrganizationActivity's organization field, presses next, then checks the next
 * screen and the stored settings. open builds a fresh activity for each test, and await polls
 * while running the main looper. assertSaved requires LoginActivity to start and the Backend's
 * base URL and the code "demo" to be in preferences, with the same URL in PbConf.BASE_URL. Only
 * the unknown-code test expects a toast and no saved URL.
 */
package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.TextView;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.ui.home.InputOrganizationActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stub.server.Backend;

/**
 * InputOrganizationActivity against the stand-in: an organization found by name or by its login
 * code is saved with its base URL, and login follows; an unknown code saves nothing.
 */
@RunWith(BackendTestRunner.class)
public class InputOrganizationTest {

    /** Lets the main looper run until the Rx io work has come back. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 250 rounds of 20 ms of real time. Unlike HomeTest's await, each round runs only
        // the main looper tasks already due and does not move its clock; it also returns without
        // failing when time runs out.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private InputOrganizationActivity open() {
        // setup() takes the activity through create, start and resume, so the field and the button
        // are live when a test types and clicks.
        return Robolectric.buildActivity(InputOrganizationActivity.class).setup().get();
    }

    private void assertSaved() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The start of LoginActivity marks the end of the save, so the preferences are read only
        // after it.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Backend.running().baseUrl(), PrefsUtils.getString(app, "base_url_key"));
        assertEquals("demo", PrefsUtils.getString(app, "enterprise_code"));
        // The saved URL must also reach the static PbConf.BASE_URL, not only the preferences.
        assertEquals(Backend.running().baseUrl(), PbConf.BASE_URL);
    }

    @Test
    public void organizationFoundByNameIsSaved() throws Exception {
        InputOrganizationActivity activity = open();
        TextView input = activity.findViewById(R.id.act_organization);
        // A partial name. The activity's lookup replaces the field's text with the full name of
        // the match, "Demo Company", which the wait watches for.
        input.setText("demo comp");
        await(() -> "Demo Company".equals(input.getText().toString()));
        assertEquals("Demo Company", input.getText().toString());
        // Next is pressed only after the name was filled in, so this covers saving an organization
        // matched by name.
        activity.findViewById(R.id.btn_next).performClick();
        assertSaved();
    }

    @Test
    public void loginCodeIsLookedUpOnNext() throws Exception {
        InputOrganizationActivity activity = open();
        ((TextView) activity.findViewById(R.id.act_organization)).setText("demo");
        // pressed before any match by name came back
        activity.findViewById(R.id.btn_next).performClick();
        // Here the typed text is the login code itself, and the lookup that next triggers finds
        // the same organization.
        assertSaved();
    }

    @Test
    public void unknownCodeSavesNothing() throws Exception {
        InputOrganizationActivity activity = open();
        ((TextView) activity.findViewById(R.id.act_organization)).setText("nowhere");
        activity.findViewById(R.id.btn_next).performClick();
        // Waits for any toast, then requires its text to be the no-results message.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.no_results), ShadowToast.getTextOfLatestToast());
        // No base URL may be stored after a lookup that found nothing.
        assertNull(PrefsUtils.getString(activity, "base_url_key"));
    }
}
