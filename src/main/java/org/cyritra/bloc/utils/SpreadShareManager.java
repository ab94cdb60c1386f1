package org.cyritra.bloc.utils;

import android.content.Context;

import java.io.File;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.window.CommonUtils;

/**
 * The "spread" module's share: the invitation's text and link go out through the system share,
 * with its image when there is one; the listener hears that it went out.
 */
public class SpreadShareManager {
    public static final int TYPE_SPREAD = 0;
    private static SpreadShareManager instance;

    public static synchronized SpreadShareManager getInstance() {
        if (instance == null) {
            instance = new SpreadShareManager();
        }
        return instance;
    }

    public void share(Context context, ShareContent content, OnShareListener listener) {
        String text = content.getText() == null ? "" : content.getText();
        if (!StringUtils.isEmpty(content.getUrl())) {
            text = text + " " + content.getUrl();
        }
        File image = StringUtils.isEmpty(content.getImagePath()) ? null : new File(content.getImagePath());
        try {
            CommonUtils.systemShare(context, "", content.getTitle(), text.trim(), image);
            listener.onShareSucceed(TYPE_SPREAD);
        } catch (Exception e) {
            listener.onShareFailed(TYPE_SPREAD, e.toString());
        }
    }
}
