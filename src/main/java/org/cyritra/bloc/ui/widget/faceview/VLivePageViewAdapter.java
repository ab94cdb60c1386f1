/*
 * Pager adapter that builds one VLivePageView per face channel and hands every page the same
 * listener, so a tap on any page reaches one handler.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import org.cyritra.support.v4.view.PagerAdapter;

/**
 * The face pager's pages: one VLivePageView per channel.
 */
public class VLivePageViewAdapter extends PagerAdapter {
    private final Context context;
    private final List<VLiveFaceChannel> channels;
    private final VLivePageView.OnFaceItemListener listener;

    public VLivePageViewAdapter(Context context, List<VLiveFaceChannel> channels,
                                VLivePageView.OnFaceItemListener listener) {
        this.context = context;
        this.channels = channels;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // One page per channel; an empty channel list gives an empty pager.
        return channels.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page is built each time the pager asks for a position, added to the container and
        // returned as that position's key object.
        VLivePageView page = new VLivePageView(context, channels.get(position), listener);
        container.addView(page);
        return page;
    }
}
