package com.elrinix.app.podcast;

import com.elrinix.app.bscpodcast.R;

/**
 * Attribute arrays of the custom views that read styled attributes. Each view reads its values by
 * the index of the attribute in its array.
 */
public final class ThemeAttrs {

    public static final int[] themeAttrsSecondary = R.styleable.ListItemMenu;

    public static final int[] commonCornerBgGroup = R.styleable.CommonCornerBgGroup;
}
