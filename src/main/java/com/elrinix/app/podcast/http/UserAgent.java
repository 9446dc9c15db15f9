/*
 * Builds the User-Agent value from a fixed prefix followed by HashUtils.md5 of the device's
 * Android ID. The ID is read once and then cached in a static field.
 */
package com.elrinix.app.podcast.http;

import android.text.TextUtils;

import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.utils.AndroidUtils;
import com.elrinix.app.podcast.utils.HashUtils;
import com.orhanobut.logger.Logger;

public class UserAgent {
    public static String cachedUserAgentSuffix;

    public static String getBaseAgent() {
        // A fixed string with no device suffix.
        return "Audiohub/Android clientapp 1.0.8 +  (http://audiohub.example)";
    }

    public static String getUserAgent() {
        if (cachedUserAgentSuffix == null) {
            // Read only on the first call, so App.appContext must already be set by then.
            cachedUserAgentSuffix = AndroidUtils.getAndroidId(App.appContext);
        }
        String agent;
        if (!TextUtils.isEmpty("")) {
            agent = "Audiohub/Android  1.0.8 ";
        } else {
            agent = "Audiohub/Android clientapp 1.0.8 (http://audiohub.example),";
        }

        // The result of HashUtils.md5 on the cached ID is appended, not the raw ID.
        agent += HashUtils.md5(cachedUserAgentSuffix);
        Logger.i("agent = %s", agent);
        return agent;
    }
}
