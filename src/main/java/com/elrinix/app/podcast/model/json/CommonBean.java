/*
 * Both fields are read-only here and stay null unless the reply fills them. toString prints both
 * in quotes.
 */
package com.elrinix.app.podcast.model.json;

/**
 * Plain server reply for requests that return no data: error is set on failure, msg on success.
 */
public class CommonBean {

    private String error;

    private String msg;

    public String getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "CommonBean{" +
                "error='" + error + '\'' +
                ", msg='" + msg + '\'' +
                '}';
    }
}
