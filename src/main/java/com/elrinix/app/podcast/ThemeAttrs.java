package com.elrinix.app.podcast;

import com.elrinix.app.bscpodcast.R;

/**
 * Attribute sets read by the app's custom views with obtainStyledAttributes. The index order of
 * each array is the declaration order in res/values/attrs.xml.
 */
public final class ThemeAttrs {
    /** ListItemMenu: icon, info, name, arrow, show arrow, show icon. */
    public static final int[] themeAttrsSecondary = R.styleable.ListItemMenu;
    /** CommonCornerBgGroup: icon, background, text, text color, text size. */
    public static final int[] commonCornerBgGroup = R.styleable.CommonCornerBgGroup;

    private ThemeAttrs() {
    }
}
