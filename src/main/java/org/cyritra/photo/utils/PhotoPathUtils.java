package org.cyritra.photo.utils;

import java.io.File;

import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.utils.FileUtils;

/**
 * Paths of picked photos.
 */
public class PhotoPathUtils {

    /** Copies a picked photo into the SDK's cache and answers the copy's path, or null. */
    public static String copyFile(String path) {
        if (path == null || !new File(path).exists()) {
            return null;
        }
        FileUtils.mkdirs(AppHolder.instance.cacheDir);
        String copy = AppHolder.instance.cacheDir + "/" + FileUtils.getFileName(path);
        return FileUtils.copyFile(path, copy) ? copy : null;
    }
}
