/*
 * Parsed by Gson from a token reply, or built with the String constructor for a failure made
 * locally. The setters let the token fields be filled by hand. Callers check getError or
 * getAccess_token before using the tokens.
 */
package com.elrinix.app.podcast.model;

/**
 * OAuth token reply of login, sign-up, guest sign-up, token refresh and device registration. When
 * the server refuses, error is set and the token fields stay null.
 */
public class TokenInfo {

    private String access_token;

    private String refresh_token;

    /**
     * Seconds, as in OAuth token replies; 0 when the reply has no expires_in and for an instance
     * built from an error.
     */
    private int expires_in;

    private String scope;

    private String token_type;

    private String error;

    public TokenInfo() {

    }

    /**
     * A failed result that carries only the error text.
     */
    public TokenInfo(String error) {
        // Only error is set, so both tokens stay null and expires_in stays 0.
        this.error = error;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getError() {
        return error;
    }

    public int getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getScope() {
        return scope;
    }

    public String getToken_type() {
        return token_type;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setExpires_in(int expires_in) {
        this.expires_in = expires_in;
    }

    public void setRefresh_token(String refresh_token) {
        this.refresh_token = refresh_token;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setToken_type(String token_type) {
        this.token_type = token_type;
    }

    @Override
    public String toString() {
        return "TokenInfo{" +
                "access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                ", expires_in=" + expires_in +
                ", scope='" + scope + '\'' +
                ", token_type='" + token_type + '\'' +
                ", error='" + error + '\'' +
                '}';
    }
}
