/*
 * Runs the account flows against the REST API: credential login, guest signup, email signup, token
 * refresh and language change. Each async call goes through RxUtils.applyIoMainSchedulers() and
 * reports to a ResponseCallback, whose context is also read for subscribers and messages. When a
 * login or signup returns an access token, stored user data is cleared if a different user was
 * stored before, and then the user names and token are saved through PrefsUtils. handleLoginResult
 * turns a finished login into either navigation to the main page or an error toast.
 */
package com.elrinix.app.podcast.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elrinix.app.bscpodcast.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.event.PlaybackStopEvent;
import com.elrinix.app.podcast.http.CallbackSubscriber;
import com.elrinix.app.podcast.http.ProgressSubscriber;
import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.http.RetrofitClient;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.model.json.CommonBean;
import com.elrinix.app.podcast.ui.home.LauncherActivity;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.NavigationUtils;
import com.elrinix.app.podcast.utils.PrefsUtils;
import com.elrinix.app.podcast.utils.RxUtils;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

import java.io.IOException;
import java.util.Locale;

public class AccountManager extends BaseRepository {

    /**
     * Success depends only on a null error, not on an access token being present. On success the
     * main page opens before the activity finishes, and a PlaybackStopEvent is posted on the
     * default EventBus.
     */
    public static void handleLoginResult(TokenInfo info, Activity activity) {
        if(info.getError() == null) {
            PrefsUtils.setLoggedIn(true);
            Logger.i("login on success :%s",info.toString());
            NavigationUtils.IntentFactory.openMainPage(activity, false);
            activity.finish();
            EventBus.getDefault().post(new PlaybackStopEvent());
        } else {
            Logger.i("login failed error = %s",info.getError());
            // The error is non-null in this branch. The match ignores case, and any other server
            // message is shown unchanged.
            String errorMsg = info.getError();
            // Show the localized text for the server's wrong-credentials message
            if(errorMsg.equalsIgnoreCase("Incorrect username or password.")) {
                errorMsg = activity.getString(R.string.server_incorrect_username_or_password);
            }
            AppUtils.showToast(errorMsg, activity);
        }
    }

    /**
     * The argument c is logged and passed as the third login field, and the fixed strings mark the
     * client as the android mobile app. LoginResultMapper saves the token on the io scheduler
     * before CallbackSubscriber gets the result on the main thread.
     */
    public static Subscription login2(String email, String password, String c, ResponseCallback<TokenInfo> callback) {
        final String deviceId = PrefsUtils.getDeviceId();
        Logger.i("c= %s",c);
        Subscription s = RetrofitClient.getRestApi().login(email, password,c, "mobile_app", "android", deviceId, PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION)
                .map(new LoginResultMapper(email, callback))
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new CallbackSubscriber<TokenInfo>(callback, callback.context));
        return s;
    }

    /**
     * Data is cleared only when email is non-empty, context is non-null, and a non-empty name
     * stored under "last_username" differs from email and is not "Guest". For example, stored
     * "a@x" with email "b@x" clears the data, while stored "Guest" keeps it.
     */
    public static void clearIfUserChanged(String email, Context context) {
        if (!TextUtils.isEmpty(email) && context != null) {
            String lastUserName = PrefsUtils.getString(context, "last_username");
            Logger.i("last account = %s, this time account = %s", lastUserName, email);
            if (!email.equals(lastUserName) && !TextUtils.isEmpty(lastUserName) && !"Guest".equals(lastUserName)) {
                AppUtils.clearUserData();
            }
        }
    }

    /**
     * The deviceId argument becomes the stored last user name and the display name is fixed to
     * "Guest". PrefsUtils.getDeviceId() is sent separately as the request's device id.
     */
    public static Subscription guestLogin(String deviceId, ResponseCallback<TokenInfo> callback) {
        final String userName = deviceId;
        String device_id = PrefsUtils.getDeviceId();
        String country_code = AndroidUtils.getCountryCode(App.appContext);
        String lang = AndroidUtils.getLanguage(App.appContext);
        Subscription s = RetrofitClient.getRestApi().guestSignup(deviceId, "mobile_app",
                "android", device_id, PbConf.DEVICE_NAME,
                "android", PbConf.OS_VERSION, country_code, lang)
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new ProgressSubscriber<TokenInfo>(new ProgressSubscriber.SubscriberCallback<TokenInfo>() {
                    @Override
                    public void onNext(TokenInfo info) {
                        Logger.i("token info = %s", info);
                        String accessToken = info.getAccess_token();
                        if (accessToken != null) {
                            String lastUserName = PrefsUtils.getLastUserName();
                            // Unlike clearIfUserChanged, this check has no "Guest" exception: any
                            // non-empty stored name that differs from userName clears the data.
                            if (!userName.equals(lastUserName) && !TextUtils.isEmpty(lastUserName)) {
                                AppUtils.clearUserData();
                            }
                            PrefsUtils.saveLastUserName(userName);
                            PrefsUtils.saveUserName("Guest");
                            PrefsUtils.saveTokenInfo(info, null);
                            if (callback != null) {
                                callback.onSuccess(info);
                                return;
                            }
                            return;
                        }
                        // If the access token is missing, the server's error text goes to the
                        // failure callback, and that text may itself be null.
                        onError2(info.getError());
                    }

                    @Override
                    public void onError2(String errorMsg) {
                        if (callback != null) {
                            callback.onFailure(errorMsg);
                        }
                    }
                }, callback.context));
        return s;
    }

    /**
     * Saves the result the same way as LoginResultMapper, but inline and with no "Guest"
     * exception. The email becomes both the last and the display user name. This saving runs
     * inside map on the io scheduler, so it finishes before CallbackSubscriber sees the result.
     */
    public static Subscription signUp2(String email, String password, ResponseCallback callback) {
        String device_id = PrefsUtils.getDeviceId();
        String country_code = AndroidUtils.getCountryCode(App.appContext);
        String lang = AndroidUtils.getLanguage(App.appContext);
        Subscription s = RetrofitClient.getRestApi().signUp(email, password, "mobile_app", "android", device_id, PbConf.DEVICE_NAME, "android", PbConf.OS_VERSION, country_code, lang)
                .map(new Func1<TokenInfo, TokenInfo>() {
                    public TokenInfo processToken(TokenInfo info) {
                        Logger.i("token info = %s", info);
                        String accessToken = info.getAccess_token();
                        if (accessToken != null) {
                            String lastUserName = PrefsUtils.getLastUserName();
                            if (!email.equals(lastUserName) && !TextUtils.isEmpty(lastUserName)) {
                                AppUtils.clearUserData();
                            }
                            PrefsUtils.saveLastUserName(email);
                            PrefsUtils.saveUserName(email);
                            PrefsUtils.saveTokenInfo(info, null);
                        }
                        return info;
                    }

                    @Override
                    public TokenInfo call(TokenInfo info) {
                        return processToken(info);
                    }
                })
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new CallbackSubscriber<TokenInfo>(callback,callback.context) );
        return s;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application context rather
     * than an activity. FLAG_ACTIVITY_CLEAR_TASK drops the existing task, so the UI restarts at
     * LauncherActivity.
     */
    public static void redirectToLauncher() {
        Logger.e("refresh token failed!!!");
        Intent intent = new Intent(App.appContext, LauncherActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        App.appContext.startActivity(intent);
    }

    /**
     * Blocks on execute(), so it must be called off the main thread. An IOException propagates to
     * the caller. It returns false on an empty body or a missing access token, and in that case
     * the stored token is left unchanged.
     */
    public static boolean refreshToken() throws IOException {
        String refreshToken = PrefsUtils.getRefreshToken();
        TokenInfo tokenInfo = (TokenInfo) RetrofitClient.getRestApi().refreshTokenSync(refreshToken).execute().body();
        if (tokenInfo == null || tokenInfo.getAccess_token() == null) {
            return false;
        }
        Logger.d("refreshTokenSync:tokenInfo=%s", tokenInfo.toString());
        PrefsUtils.updateTokenInfo(tokenInfo);
        return true;
    }

    public static Subscription changeLanguage2(Locale locale, ResponseCallback<CommonBean> callback) {
        Logger.i("abc change language = %s", locale.getLanguage());
        // The request runs synchronously inside map, so it executes on the io scheduler. An
        // IOException is caught there and yields a null bean.
        Subscription s = Observable.just(locale.getLanguage())
                .map(new Func1<String, CommonBean>() {
                    public CommonBean call(String language) {
                        CommonBean commonBean = null;
                        try {
                            commonBean = (CommonBean) RetrofitClient.getRestApi().changeLanguage(language).execute().body();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        return commonBean;
                    }
                })
                .compose(RxUtils.applyIoMainSchedulers())
                .subscribe(new Action1<CommonBean>() {

                    public void call(CommonBean commonBean) {
                        Logger.i("abc change language %s", commonBean);
                        // The outcome depends on the bean. A null bean, which includes the caught
                        // IOException case, reports network_error. A bean with an error reports
                        // the server text. A bean with a null error succeeds.
                        String errMsg = null;
                        if (commonBean != null) {
                            if (commonBean.getError() == null) {
                                callback.onSuccess(commonBean);
                                return;
                            } else if (commonBean.getError() != null) {
                                errMsg = commonBean.getError();
                            } else {
                                return;
                            }
                        }
                        if (errMsg == null) {
                            errMsg = callback.context.getString(R.string.network_error);
                        }
                        callback.onFailure(errMsg);
                    }
                }, new Action1<Throwable>() {
                    // Only errors raised inside the stream itself reach this handler, and they
                    // report unknown_error.
                    public void call(Throwable throwable) {
                        callback.onFailure(callback.context.getString(R.string.unknown_error));
                        Logger.e("abc change language failed: %s ", throwable);
                    }
                });
        return s;
    }

}
