package com.elrinix.app.podcast.utils;

import android.content.Context;

import com.elrinix.app.podcast.App;

import java.io.File;

/**
 * Where downloaded media is kept, for the storage location chosen in the settings.
 */
public class StoragePaths {

    private static final String MEDIA_DIR = "media_files";

    /**
     * Location 0 is the device's shared storage and 1 a removable card, both in the app's own
     * external folder; the path then ends with a separator, since a podcast's folder name is
     * appended to it directly. Any other location is the app's internal storage. Null when the
     * chosen storage is not available.
     */
    public static String getStoragePath() {
        Context context = App.appContext;
        int location = PrefsUtils.getStorageLocation();
        if (location == 0 || location == 1) {
            File[] dirs = context.getExternalFilesDirs(null);
            File base = location < dirs.length ? dirs[location] : null;
            return base == null ? null : new File(base, MEDIA_DIR).getPath() + File.separator;
        }
        return new File(context.getFilesDir(), MEDIA_DIR).getPath();
    }
}
