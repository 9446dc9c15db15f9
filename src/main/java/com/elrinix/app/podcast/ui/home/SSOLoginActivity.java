/*
 * Runs single sign-on inside a WebView and turns the server's callback URL into a saved login.
 * onCreate builds the login URL, clears cookies, wires the WebView clients and loads the page.
 * Each navigation passes through shouldOverrideUrlLoading, where parseCallbackUrl fills the shared
 * tokenInfo and email fields. When an access token is found, onLoginSuccess persists them and
 * finishLogin moves on to the main screen.
 */
package com.elrinix.app.podcast.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.account.AccountManager;
import com.elrinix.app.podcast.base.TitleBarActivity;
import com.elrinix.app.podcast.event.PlaybackStopEvent;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.NavigationUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import com.orhanobut.logger.Logger;

import java.net.URLDecoder;
import org.greenrobot.eventbus.EventBus;
import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Login screen that hosts the SSO web page and leaves once the callback URL yields an access
 * token.
 */
public class SSOLoginActivity extends TitleBarActivity {

    private WebView webView;
    private ProgressBar progressBar;

    /**
     * Rebuilt on each parseCallbackUrl call and read later by onLoginSuccess, so parsing must come
     * first.
     */
    private TokenInfo tokenInfo;
    /**
     * Holds the email query value as received, still URL-encoded; onLoginSuccess decodes it only
     * for the "user_name" preference.
     */
    private String email = "";

    /**
     * Set once in onCreate and loaded again whenever the page asks for the refresh URL.
     */
    private String loginUrl = "";

    // only the server's own callback carries the tokens
    private String redirectPrefix = PbConf.BASE_URL + "sso/callback?";


    /**
     * The left button closes the screen with the exit animation; the right button does nothing.
     */
    private void setupTitleBar() {
        getTitleBar().setDisplay(5);
        getTitleBar().init(R.drawable.icon_left_bg, 0, R.string.sso_login);
        titleBar.setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View v) {
                SSOLoginActivity.this.finish();
                playExitAnimation();
            }

            @Override
            public void onRightBtnClick(View v) {

            }
        });
    }
    /**
     * clearIfUserChanged runs before the new name is saved. If decoding throws, the token save,
     * the logged-in flag and navigation are all skipped, while the last user name has already been
     * stored.
     */
    private void onLoginSuccess() {
        AccountManager.clearIfUserChanged(email,this);
        PrefsUtils.saveLastUserName(email);

        try {
            PrefsUtils.putString(App.appContext, "user_name", URLDecoder.decode(email, "utf-8"));
            PrefsUtils.saveTokenInfo(tokenInfo,this);
            PrefsUtils.setLoggedIn(true);
            finishLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses only URLs that begin with redirectPrefix. For example,
     * "...sso/callback?email=a%40b.com&access_token=xyz" sets email to "a%40b.com" and the access
     * token to "xyz", then returns true. A pair whose value holds "=" splits into more than two
     * parts and is ignored. Unknown keys are ignored too, and a non-numeric expires_in throws
     * NumberFormatException out of this method.
     */
    private boolean parseCallbackUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if(!url.startsWith(redirectPrefix)) return false;
        String keyValues = url.substring(redirectPrefix.length());
        if (TextUtils.isEmpty(keyValues)) return false;
        Logger.e("keyvalue = " + keyValues);
        String[] keyvalues = keyValues.split("&");
        if(keyvalues == null || keyvalues.length < 0) return false;
        // Starts from a fresh TokenInfo each time, so values from an earlier callback cannot leak
        // into this one.
        tokenInfo = new TokenInfo();
        for(int i = 0;i < keyvalues.length;i++) {
            String[] kv = keyvalues[i].split("=");
            if(kv != null && kv.length == 2) {
                switch (kv[0]) {
                    case "action":
                        String kvvalue = kv[1];
                        break;
                    case "email":
                        email = kv[1];
                        break;
                    case "access_token":
                        tokenInfo.setAccess_token(kv[1]);
                        break;
                    case "refresh_token":
                        tokenInfo.setRefresh_token(kv[1]);
                        break;
                    case "expires_in":
                        tokenInfo.setExpires_in(Integer.valueOf(kv[1]));
                        break;
                    case "scope":
                        tokenInfo.setScope(kv[1]);
                        break;
                    case "token_type":
                        tokenInfo.setToken_type(kv[1]);
                        break;
                }
            }
        }
        Logger.e("token info = " + tokenInfo.toString());
        // Success depends only on a non-empty access token; the other fields may stay unset.
        return !TextUtils.isEmpty(tokenInfo.getAccess_token());
    }

    /**
     * Opens the main screen, closes this one, then posts PlaybackStopEvent on the default
     * EventBus.
     */
    private void finishLogin() {
        NavigationUtils.IntentFactory.startMainActivity(this, false);
        finish();
        EventBus.getDefault().post(new PlaybackStopEvent());
    }


    /**
     * Answers a WebView HTTP auth challenge with the entered username and password. Cancel answers
     * with two empty strings rather than refusing the challenge.
     */
    private void showAuthDialog(HttpAuthHandler handler) {
        Dialog dialog = new AppCompatDialog(this);
        dialog.setTitle(getString(R.string.auth_dlg_title));
        View view = LayoutInflater.from(this).inflate(R.layout.auth_dialog_layout,null);
        EditText usernameField = (EditText) view.findViewById(R.id.et_username);
        EditText passwordField = (EditText) view.findViewById(R.id.et_password);
        Button cancel = (Button) view.findViewById(R.id.btn_cancel);
        Button ok = (Button) view.findViewById(R.id.btn_ok);
        dialog.setContentView(view);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = usernameField.getText().toString();
                String pwd = passwordField.getText().toString();
                // The handler is answered before the dialog is dismissed, so the request resumes
                // as soon as OK is pressed.
                handler.proceed(username,pwd);
                Logger.i("username = %s",username);
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handler.proceed("","");
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.activity_ssologin);
        setupTitleBar();
        String code;
        // A generic build with no saved enterprise code falls back to the generic SSO URL. Every
        // other case formats the base URL with an enterprise code taken from prefs or from
        // resources.
        if (AppUtils.isGenericApp()) {
            code = PrefsUtils.getString(this,"enterprise_code","");
            if(TextUtils.isEmpty(code)) {
                loginUrl = getString(R.string.generic_sso_url);
            } else {
                loginUrl = getString(R.string.sso_login_url_format,PbConf.BASE_URL,code);
            }
        } else {
            code = getString(R.string.enterprise_code);
            loginUrl = getString(R.string.sso_login_url_format, PbConf.BASE_URL,code);
        }

        Logger.d("sso login original url = %s, enterprise code = %s",loginUrl,code);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.wv_pb);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        // Removes all stored cookies before the first load, so the SSO page starts without any
        // earlier web session.
        CookieManager.getInstance().removeAllCookies(null);
        webView.setWebViewClient(new WebViewClient() {
            private void loadError() {
                Logger.e("===loadError===");

                // Replaces the failed page with the error page bundled in the app's assets.
                webView.loadUrl("file:///android_asset/errorpage/error.html");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("==onPageFinished=");
                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e("==onPageStarted=");
                progressBar.setVisibility(View.VISIBLE);

            }


            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.e("==old-version onReceivedError=");
                progressBar.setVisibility(View.GONE);
                loadError();
            }


            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                showAuthDialog(handler);
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Logger.i("onReceivedSslError:");
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(SSOLoginActivity.this);
                builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                builder.setPositiveButton("Continue", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                builder.create().show();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.e(" =======url = %s", url);
                // This custom scheme URL reloads the login page instead of navigating anywhere.
                if("elrinix://refresh".equals(url)) {
                    view.loadUrl(loginUrl);
                    return true;
                }
                // On a valid callback, loading stops and the WebView is hidden before the saved
                // login is stored and the screen finishes. Returning false still hands the URL to
                // the WebView.
                if(parseCallbackUrl(url)) {
                    webView.stopLoading();
                    webView.setVisibility(View.INVISIBLE);
                    progressBar.setVisibility(View.GONE);
                    onLoginSuccess();
                }
                return false;

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar while progress is below 100 and hides it at 100.
                if (newProgress < 100) {
                    progressBar.setProgress(newProgress);
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        webView.loadUrl(loginUrl);
        // Clears the launcher icon badge count when this screen opens.
        ShortcutBadger.removeCount(this);
    }

    @Override
    protected void onDestroy() {
        // Loads an empty page and clears history first, then detaches the view from its parent
        // before destroy. The cast assumes the parent is a ViewGroup and not null.
        if (webView != null) {
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }
}
