package com.elrinix.app.podcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.databinding.ForgetPasswordActivityBinding;
import com.elrinix.app.podcast.databinding.HomeSearchBinding;
import com.elrinix.app.podcast.databinding.CategoryListBinding;
import com.elrinix.app.podcast.databinding.LoginBinding2;
import com.elrinix.app.podcast.databinding.LoginFormBinding;
import com.elrinix.app.podcast.databinding.SignUpActivityBinding;
import com.elrinix.app.podcast.databinding.VinCastsBinding;
import com.elrinix.app.podcast.ui.forgetpwd.ForgetPwdActivity;
import com.elrinix.app.podcast.ui.home.ChannelsActivity;
import com.elrinix.app.podcast.ui.home.LauncherActivity;
import com.elrinix.app.podcast.ui.home.LoginActivity;
import com.elrinix.app.podcast.ui.home.LogoutActivity;
import com.elrinix.app.podcast.ui.home.MainActivity;
import com.elrinix.app.podcast.ui.home.OxfordLoginActivity;
import com.elrinix.app.podcast.ui.home.PreLoginActivity;
import com.elrinix.app.podcast.ui.home.ProLoginActivity;
import com.elrinix.app.podcast.ui.home.VinCastsPreLoginActivity;
import com.elrinix.app.podcast.ui.personalcenter.SwitchLanguageActivity;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.LocaleUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import stub.server.Backend;

/**
 * The account jobs, from the pre-login screen against the backend stand-in: email login, sign up,
 * forgotten password, single sign-on, guest, session expiry, logout and language.
 */
@RunWith(BackendTestRunner.class)
public class AccountTest {
    private static final String USER = "user@demo.example";
    private static final String PASSWORD = "password1";

    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends ViewDataBinding> T binding(Activity activity) {
        return DataBindingUtil.getBinding(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static Activity show(Class<? extends Activity> screen) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen that a tap on viewId of from opens. */
    private Activity open(Activity from, int viewId) throws Exception {
        from.findViewById(viewId).performClick();
        return StartTest.launch(shadowOf(app).getNextStartedActivity());
    }

    private Activity preLogin() throws Exception {
        Activity shown = StartTest.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertEquals(PreLoginActivity.class, shown.getClass());
        return shown;
    }

    /** The intent of the next activity that the app starts, once its requests have come back. */
    private Intent started() throws InterruptedException {
        InputOrganizationTest.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private String toastAfterClick(View view) throws InterruptedException {
        ShadowToast.reset();
        view.performClick();
        InputOrganizationTest.await(() -> ShadowToast.getLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private Intent logIn(Activity login, String email, String password) throws InterruptedException {
        HomeSearchBinding form = binding(login);
        form.keywordInput.setText(email);
        form.urlInput.setText(password);
        form.confirmButton.performClick();
        return started();
    }

    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void emailLoginOpensTheMainPage() throws Exception {
        Activity login = open(preLogin(), R.id.btn_email_login);
        Intent main = logIn(login, USER, PASSWORD);
        assertEquals(MainActivity.class.getName(), screen(main));
        assertTrue(login.isFinishing());
        assertEquals(USER, PrefsUtils.getUserName());
        assertTrue(PrefsUtils.isLoggedIn());
        assertEquals(MainActivity.class, StartTest.launch(main).getClass());
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPasswords() throws Exception {
        Activity login = show(LoginActivity.class);
        HomeSearchBinding form = binding(login);
        form.keywordInput.setText(USER);
        assertEquals(login.getString(R.string.enter_email_and_pwd), toastAfterClick(form.confirmButton));
        // the server's "Incorrect username or password." in the app's words
        form.urlInput.setText("password2");
        assertEquals(login.getString(R.string.server_incorrect_username_or_password), toastAfterClick(form.confirmButton));
        assertFalse(login.isFinishing());
        assertNull(PrefsUtils.getAccessToken(app));
    }

    @Test
    public void theOtherBuildsLoginScreensLogIn() throws Exception {
        LoginFormBinding pro = binding(show(ProLoginActivity.class));
        pro.accountInput.setText(USER);
        pro.passwordInput.setText(PASSWORD);
        pro.loginButton.performClick();
        assertEquals(MainActivity.class.getName(), screen(started()));

        LoginBinding2 oxford = binding(show(OxfordLoginActivity.class));
        oxford.emailInput.setText(USER);
        oxford.passwordInput.setText(PASSWORD);
        oxford.loginButton.performClick();
        assertEquals(MainActivity.class.getName(), screen(started()));
        assertEquals(USER, PrefsUtils.getUserName());
    }

    @Test
    public void signUpChecksThePasswordThenCreatesTheAccount() throws Exception {
        Activity signUp = open(preLogin(), R.id.btn_sign_up);
        SignUpActivityBinding form = binding(signUp);
        form.etEmail.setText("new@demo.example");
        form.etPassword.setText("lettersonly");
        assertEquals(signUp.getString(R.string.weak_password), toastAfterClick(form.btnSignUp));
        assertFalse(Backend.running().dump().contains("new@demo.example"));

        form.etPassword.setText("letters1");
        form.btnSignUp.performClick();
        assertEquals(MainActivity.class.getName(), screen(started()));
        assertTrue(Backend.running().dump().contains("\"email\":\"new@demo.example\""));
        assertEquals("new@demo.example", PrefsUtils.getUserName());
    }

    @Test
    public void eachLoginScreenLeadsToThePasswordReset() throws Exception {
        HomeSearchBinding login = binding(show(LoginActivity.class));
        LoginFormBinding pro = binding(show(ProLoginActivity.class));
        LoginBinding2 oxford = binding(show(OxfordLoginActivity.class));
        for (View link : new View[]{login.hintText, pro.registerLayout, oxford.helpText}) {
            link.performClick();
            assertEquals(ForgetPwdActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
        }

        Activity reset = show(ForgetPwdActivity.class);
        ForgetPasswordActivityBinding form = binding(reset);
        form.etEmail.setText("nobody@demo.example");
        assertEquals("No account is registered with this email.", toastAfterClick(form.layoutContent));
        form.etEmail.setText(USER);
        assertEquals(reset.getString(R.string.reset_pwd_email_sent), toastAfterClick(form.layoutContent));
        assertTrue(Backend.running().dump().contains("\"resetRequests\":[\"" + USER + "\"]"));
    }

    @Test
    public void singleSignOnStoresTheCallbacksTokens() throws Exception {
        Activity sso = open(preLogin(), R.id.btn_sso_login);
        WebView web = sso.findViewById(R.id.webView);
        String signIn = Backend.running().baseUrl() + "sso/login";
        assertEquals(signIn + "?code=demo", shadowOf(web).getLastLoadedUrl());

        // the sign-in page's form, sent as the WebView sends it
        HttpURLConnection form = (HttpURLConnection) new URL(signIn).openConnection();
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        form.getOutputStream().write(("code=demo&email=" + USER + "&password=" + PASSWORD).getBytes());
        String callback = form.getHeaderField("Location");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, callback);

        assertEquals(MainActivity.class.getName(), screen(started()));
        assertTrue(sso.isFinishing());
        assertEquals(USER, PrefsUtils.getUserName());
        assertTrue(PrefsUtils.isLoggedIn());
        assertTrue(callback.contains("access_token=" + PrefsUtils.getAccessToken(app) + "&"));
    }

    @Test
    public void guestEntersAndShowsAsGuest() throws Exception {
        VinCastsBinding landing = binding(show(VinCastsPreLoginActivity.class));
        landing.guestButton.performClick();
        Activity main = StartTest.launch(started());
        assertTrue(AppUtils.isGuestUser());
        assertTrue(Backend.running().dump().contains("\"device_id\":\"" + PrefsUtils.getDeviceId() + "\""));

        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.guest), ((TextView) main.findViewById(R.id.tv_account)).getText().toString());
    }

    @Test
    public void expiredTokenIsRefreshed() throws Exception {
        Intent main = logIn(show(LoginActivity.class), USER, PASSWORD);
        String expired = PrefsUtils.getAccessToken(app);
        Backend.running().expireAccessTokens();
        Activity page = StartTest.launch(main);
        RecyclerView categories = page.findViewById(R.id.rv_categories);
        InputOrganizationTest.await(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() > 0);
        assertTrue(categories.getAdapter().getItemCount() > 0);
        assertNotEquals(expired, PrefsUtils.getAccessToken(app));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refusedRefreshRelaunchesTheLauncher() throws Exception {
        logIn(show(LoginActivity.class), USER, PASSWORD);
        Backend.running().expireAccessTokens();
        Backend.running().revokeRefreshTokens();
        show(MainActivity.class);
        Intent launcher = started();
        assertEquals(LauncherActivity.class.getName(), screen(launcher));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, launcher.getFlags());
        assertNull(PrefsUtils.getAccessToken(app));
        assertEquals(PreLoginActivity.class, StartTest.launch(launcher).getClass());
    }

    /** Logs in, opens the settings tab of the main page and taps Log out; returns the main page. */
    private Activity logOut() throws Exception {
        Activity main = StartTest.launch(logIn(show(LoginActivity.class), USER, PASSWORD));
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.bt_signup_or_logout).performClick();
        return main;
    }

    @Test
    public void logoutClearsTheSessionAndShowsThePreLoginScreen() throws Exception {
        Activity main = logOut();
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.elrinix.app.bscpodcast.audioplayer.close".equals(i.getAction())));
        assertNull(PrefsUtils.getAccessToken(app));
        assertNull(PrefsUtils.getUserName());
        // the logout page, the first time
        Activity page = StartTest.launch(shadowOf(app).getNextStartedActivity());
        assertEquals(LogoutActivity.class, page.getClass());
        assertEquals(PreLoginActivity.class, open(page, R.id.btn_continue).getClass());

        // later logouts go straight to the pre-login screen
        main = logOut();
        assertTrue(main.isFinishing());
        assertEquals(PreLoginActivity.class.getName(), screen(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void pickedLanguageIsSentToTheServerAndApplied() throws Exception {
        // the languages of a build that offers the switch (LocaleUtils.isLanguageSwitchEnabled)
        ReflectionHelpers.setStaticField(LocaleUtils.class, "availableLocales", new Locale[]{Locale.ENGLISH, new Locale("ES")});
        logIn(show(LoginActivity.class), USER, PASSWORD);
        RecyclerView languages = ((CategoryListBinding) binding(show(SwitchLanguageActivity.class))).categoryList;
        languages.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent channels = started();
        assertEquals(ChannelsActivity.class.getName(), screen(channels));
        Activity page = StartTest.launch(channels);
        InputOrganizationTest.await(() -> Backend.running().dump().contains("\"language\":\"es\""));
        assertTrue(Backend.running().dump().contains("\"language\":\"es\""));
        assertEquals("es", page.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
