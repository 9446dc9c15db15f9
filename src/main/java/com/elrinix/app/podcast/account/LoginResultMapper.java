/*
 * Acts as an Rx map step on the login stream that saves a successful login before the result
 * reaches any subscriber. When the token has an access token, it first runs
 * AccountManager.clearIfUserChanged and then saves the email as both last and display user name,
 * along with the token. The same TokenInfo is returned unchanged, including failures, so
 * downstream code decides success.
 */
package com.elrinix.app.podcast.account;

import com.elrinix.app.podcast.http.ResponseCallback;
import com.elrinix.app.podcast.model.TokenInfo;
import com.elrinix.app.podcast.utils.PrefsUtils;

import com.orhanobut.logger.Logger;

import rx.functions.Func1;

public final class LoginResultMapper implements Func1<TokenInfo, TokenInfo> {

    public final String email;

    /**
     * Only its context is used here, for the user-change check.
     */
    public final ResponseCallback callback;

    public LoginResultMapper(String email, ResponseCallback callback) {
        this.email = email;
        this.callback = callback;
    }

    @Override
    public final TokenInfo call(TokenInfo tokenInfo) {
        TokenInfo info = tokenInfo;
        Logger.i("on login result = %s", info);
        if (info.getAccess_token() != null) {
            AccountManager.clearIfUserChanged(email, callback.context);
            PrefsUtils.saveLastUserName(this.email);
            Logger.i("in login:Token info = %s", info.toString());
            Logger.d("SpUtils.getLastUserName()=%s", PrefsUtils.getLastUserName());
            Logger.d("SpUtils.saveUserName(email)=%s", this.email);
            PrefsUtils.saveUserName(this.email);
            PrefsUtils.saveTokenInfo(info, null);
        }
        return info;
    }
}
