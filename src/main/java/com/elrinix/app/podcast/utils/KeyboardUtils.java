/*
 * Hides the soft keyboard for the window whose token is passed, and does nothing when the token is
 * null.
 */
package com.elrinix.app.podcast.utils;

import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

    public static void hideSoftKeyboard(IBinder windowToken, InputMethodManager imm) {
        if (windowToken != null) {
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
