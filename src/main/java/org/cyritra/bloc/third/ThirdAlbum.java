package org.cyritra.bloc.third;

import android.app.Activity;

import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;

/**
 * Saves the shared image: CopyFileTask copies it into the cache folder off the main thread and
 * has the media scanner index the copy.
 */
public class ThirdAlbum extends BaseThird {

    public ThirdAlbum(Activity activity) {
        super(activity);
    }

    @Override
    public void share(ShareContent shareContent, OnShareListener listener) {
        new Thread(new CopyFileTask(this, shareContent.getImagePath())).start();
        if (listener != null) listener.onShareSucceed(shareType);
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    void loadConfig(Map<String, Object> extras) {
    }
}
