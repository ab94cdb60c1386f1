package org.cyritra.bloc.usercenter.window;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

/**
 * The system share: a chooser for title, text and, when it exists, the image file; pkg, when
 * given, keeps it to one app.
 */
public class QuickShare {

    public static void share(Activity activity, String pkg, String title, String text, File file) {
        activity.startActivity(chooser(pkg, title, text, file));
    }

    static Intent chooser(String pkg, String title, String text, File file) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (file != null && file.isFile()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        } else {
            intent.setType("text/plain");
        }
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        return Intent.createChooser(intent, title);
    }
}
