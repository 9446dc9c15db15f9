/*
 * Deletes files from disk, either a single path or a whole tree. deleteRecursively walks the tree
 * breadth-first, using a list as a first-in, first-out queue. It deletes each regular file as soon
 * as it meets it and appends each subdirectory's absolute path for a later pass, so deep trees add
 * no recursion depth. deleteFile removes one path and prints any error's stack trace instead of
 * throwing.
 */
package com.elrinix.app.podcast.utils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {

    public static void deleteRecursively(String path) {

        List<String> pathQueue = new ArrayList<String>();
        pathQueue.add(path);
        while (pathQueue.size() > 0) {
            String path0 = pathQueue.remove(0);
            Logger.i("file path = %s", path0);
            // A null entry ends the whole walk rather than just that entry; only the starting path
            // can be null, since every queued entry comes from getAbsolutePath.
            if (path0 == null) {
                break;
            }

            File f0 = new File(path0);
            if (!f0.exists()) {
                continue;
            }

            if (f0.isFile()) {
                f0.delete();
                Logger.i("0 delete one file = " + f0.getAbsolutePath());
            } else {
                File[] files = f0.listFiles();
                for (int i = 0; i < files.length; i++) {
                    if (files[i].exists() == false) {
                        continue;
                    }

                    if (files[i].isFile()) {
                        files[i].delete();
                        Logger.i("0 delete one file = " + files[i].getAbsolutePath());
                        continue;

                    }
                    pathQueue.add(files[i].getAbsolutePath());
                }
            }
        }
    }

    public static void deleteFile(String filePath) {
        try {
            if (filePath == null) {
                return;
            }

            File file;
            file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }

            // This message is logged whether or not a file existed at the path.
            Logger.i("delete one file: %s", filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
