/*
 * Exercises sign-in and token handling through AccountManager and RetrofitClient against the
 * Backend server. Callback-based calls write into a two-slot array that await polls while draining
 * the main looper, and blocking calls use execute(). The tests cover a login followed by
 * authorized calls, a rejected password, one silent refresh of an expired access token, and a
 * refused refresh that clears the token and returns to LauncherActivity.
 */
package com.elrinix.app.podcast.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.BackendTestRunner;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.model.PodcastIdListResult;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.model.json.EpisodeList;
import com.elrinix.app.podcast.ui.home.LauncherActivity;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import retrofit2.Response;
import stub.server.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in and the session, through the app's RetrofitClient, AuthInterceptor and
 * TokenAuthenticator against the backend stand-in.
 */
@RunWith(BackendTestRunner.class)
@Config(application = Application.class)
public class SessionTest {
    private Application app;
    /**
     * Slot 0 holds a success value and slot 1 a failure message; await stops as soon as either is
     * filled.
     */
    private final String[] outcome = new String[2];

    @Before
    public void setUp() {
        // Because the plain Application runs, App.onCreate never does, so the app context and
        // prefs are set by hand here.
        app = RuntimeEnvironment.getApplication();
        App.appContext = app;
        PrefsUtils.init(app);
    }

    private ResponseCallback<TokenInfo> loginCallback() {
        return new ResponseCallback<TokenInfo>(app) {
            @Override
            public void onSuccess(TokenInfo data) {
                outcome[0] = data.getAccess_token();
            }

            @Override
            public void onFailure(String message) {
                outcome[1] = message;
            }
        };
    }

    private void await() throws InterruptedException {
        // Polls up to 500 rounds of 10 ms, about 5 s. Each round idles the main looper so
        // callbacks posted to the main thread run.
        for (int i = 0; i < 500 && outcome[0] == null && outcome[1] == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private String logIn() throws InterruptedException {
        AccountManager.login2("user@demo.example", "password1", "demo", loginCallback());
        await();
        assertNull(outcome[1]);
        // Clearing the success slot lets a later await in the same test wait for a fresh result
        // instead of returning at once.
        outcome[0] = null;
        // Returns the token as saved in prefs rather than the value the callback received.
        return PrefsUtils.getAccessToken(app);
    }

    @Test
    public void loginGivesATokenThatLaterCallsCarry() throws Exception {
        String token = logIn();
        assertNotNull(token);
        assertEquals("user@demo.example", PrefsUtils.getUserName());

        // Following podcast 102 and then listing follows expects two entries with 102 last, so the
        // seed account already follows one podcast.
        CommonBean followed = RetrofitClient.getRestApi().followPdc("102", "").execute().body();
        assertNull(followed.getError());
        PodcastIdListResult following = RetrofitClient.getRestApi().followingIds().execute().body();
        assertEquals(2, following.getPodcasts().size());
        assertEquals("102", following.getPodcasts().get(1).getId());
    }

    @Test
    public void badPasswordGivesTheServersMessage() throws Exception {
        AccountManager.login2("user@demo.example", "wrong-password", "demo", loginCallback());
        await();
        assertEquals("Incorrect username or password.", outcome[1]);
        // A failed login must leave no access token stored.
        assertNull(PrefsUtils.getAccessToken(app));
    }

    @Test
    public void anExpiredTokenIsRefreshedOnceAndTheCallSucceeds() throws Exception {
        String token = logIn();
        Backend.running().expireAccessTokens();

        Response<PodcastIdListResult> response = RetrofitClient.getRestApi().followingIds().execute();
        assertEquals(1, response.body().getPodcasts().size());
        // One 401 before the final response, and nothing before that 401, means the call was
        // retried exactly once after the refresh.
        assertEquals(401, response.raw().priorResponse().code());
        assertNull(response.raw().priorResponse().priorResponse());
        assertNotEquals(token, PrefsUtils.getAccessToken(app));
        // The retried request's URL contains the new token, so the token is carried in the URL
        // here.
        assertTrue(response.raw().request().url().toString().contains(PrefsUtils.getAccessToken(app)));
    }

    @Test
    public void aRefusedRefreshEndsTheSession() throws Exception {
        logIn();
        Backend.running().expireAccessTokens();
        Backend.running().revokeRefreshTokens();

        // Goes through the Rx path with CallbackSubscriber instead of a blocking call, so the
        // failure arrives through ResponseCallback.onFailure.
        RetrofitClient.getRestApi().searchEpisode("office", 0, 50, "demo")
                .compose(RxUtils.<EpisodeList>applyIoMainSchedulers())
                .subscribe(new CallbackSubscriber<>(new ResponseCallback<EpisodeList>(app) {
                    @Override
                    public void onSuccess(EpisodeList data) {
                        outcome[0] = "found " + data.getEpisodes().size();
                    }

                    @Override
                    public void onFailure(String message) {
                        outcome[1] = message;
                    }
                }, app));
        await();
        assertNull(outcome[0]);
        // endsWith allows text before the server's session message.
        assertTrue(outcome[1], outcome[1].endsWith("Error: Session is expired. Please login again."));
        assertNull(PrefsUtils.getAccessToken(app));
        // Ending the session starts LauncherActivity from the application.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
    }
}
