/*
 * Small file and settings helpers: file names from paths, copying, existence and folder checks,
 * saving a URL's reply to a file, and boolean flags read from the SDK's settings file. Copy and
 * download both pass their input stream through the private write, and both log a failure and
 * answer false instead of throwing.
 */
package org.cyritra.bloc.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

import org.cyritra.bloc.app.AppHolder;
import org.cyritra.bloc.usercenter.window.LogUtils;

/**
 * File helpers of the bloc SDK.
 */
public class FileUtils {

    /** The part after the last '/': "/a/b/shot.png" gives "shot.png". */
    public static String getFileName(String path) {
        // A path with no '/' has lastIndexOf -1, so the whole string comes back; a path ending in
        // '/' gives the empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Any failure, such as a missing source or an unwritable destination, is logged and answered
     * as false.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        try (InputStream in = new FileInputStream(srcPath)) {
            return write(in, destPath);
        } catch (Exception e) {
            LogUtils.error("copy " + srcPath + " failed: " + e);
            return false;
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static boolean mkdirs(String path) {
        // Per java.io.File, this is true only when folders were created, so a folder that already
        // exists gives false.
        return new File(path).mkdirs();
    }

    /** Saves what the url answers into path; false on any failure or a status other than 200. */
    public static boolean download(String path, String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream()) {
                return write(in, path);
            }
        } catch (Exception e) {
            LogUtils.error("download " + url + " failed: " + e);
            return false;
        } finally {
            // Runs after either return, so the connection is released on success, on a non-200
            // status and on failure.
            if (connection != null) connection.disconnect();
        }
    }

    /** A flag from settings.properties in the SDK's root folder; defValue when it is not there. */
    public static boolean getBoolean(String key, boolean defValue) {
        Properties settings = new Properties();
        // A missing or unreadable settings file falls back to defValue for every key.
        try (InputStream in = new FileInputStream(AppHolder.instance.rootPath + "/settings.properties")) {
            settings.load(in);
        } catch (Exception e) {
            return defValue;
        }
        String value = settings.getProperty(key);
        // Boolean.parseBoolean is true only for "true" in any letter case, so a present value such
        // as "yes" gives false.
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    private static boolean write(InputStream in, String destPath) throws Exception {
        try (OutputStream out = new FileOutputStream(destPath)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return true;
    }
}
