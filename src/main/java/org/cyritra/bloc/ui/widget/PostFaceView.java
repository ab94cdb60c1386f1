/*
 * Shows the same 60 code-point strings as pages of 15 in a ViewPager, with a row of dots, one per
 * page. The constructor inflates the layout and finds the pager and dot row in initViews.
 * refreshPages then builds the pages with getChannelData, hands them to VLivePageViewAdapter with
 * faceListener, creates the dots and attaches a PageChangeListener. The context must be an
 * Activity, since the constructor casts it.
 */
package org.cyritra.bloc.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.faceview.VLiveDotView;
import org.cyritra.bloc.ui.widget.faceview.VLiveFaceChannel;
import org.cyritra.bloc.ui.widget.faceview.VLiveFaceInfo;
import org.cyritra.bloc.ui.widget.faceview.VLivePageView;
import org.cyritra.bloc.ui.widget.faceview.VLivePageViewAdapter;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.support.v4.view.ViewPager;

public class PostFaceView extends LinearLayout {

    /**
     * Static and built once: one string per code point from 0x1F601 to 0x1F63C.
     */
    private static List<String> faceCodes = new ArrayList<String>();
    private ViewPager pager;
    private LinearLayout dotLayout;
    List<VLiveDotView> dots = new ArrayList<>();
    int selectedIndex = 0;
    VLivePageView.OnFaceItemListener faceItemListener;
    private List<VLiveFaceChannel> channels;

    static {
        for (int faceCode = 0x1F601; faceCode <= 0x1F63C; faceCode++) {
            faceCodes.add(new String(Character.toChars(faceCode)));
        }
    }

    Activity activity;

    public PostFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A context that is not an Activity makes this cast throw ClassCastException.
        activity = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResUtils.id(context, R.layout.bloc_post_face_view), this);
        // initViews must come first, since refreshPages uses pager and dotLayout.
        initViews();
        refreshPages();
    }

    /**
     * Field initializers run before the constructor body, so this is set by the time refreshPages
     * hands it to the adapter.
     */
    private VLivePageView.OnFaceItemListener faceListener = new DefaultFaceItemListener(this);

    private void refreshPages() {
        channels = getChannelData();
        // Old pages are dropped before the new adapter is set.
        pager.removeAllViews();
        VLivePageViewAdapter infoPageViewAdapter = new VLivePageViewAdapter(getContext(),
                channels, faceListener);
        createDots(channels.size());
        pager.setAdapter(infoPageViewAdapter);

        pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * One dot per page; the first gets the black drawable and the rest the light one, marking page
     * 0 as current, and each is appended to dotLayout.
     */
    private void createDots(int size) {

        if (dots == null) {
            dots = new ArrayList<>();
        } else {
            dots.clear();
        }

        for (int i = 0; i < size; i++) {
            VLiveDotView dotView = new VLiveDotView(getContext());
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            dotView.setDotBackground(ResUtils.id(activity, (i == 0) ? R.drawable.bloc_shape_round_black :
                    R.drawable.bloc_shape_round_light));
            dots.add(dotView);
            dotLayout.addView(dotView, params);
        }
    }

    private void initViews() {
        this.pager = (ViewPager) findViewById(ResUtils.id(activity, R.id.businessView));
        // Keeps one page on each side of the current one built.
        pager.setOffscreenPageLimit(1);
        pager.setPageMargin(0);
        dotLayout = (LinearLayout) findViewById(ResUtils.id(activity, R.id.dots_layout));
    }

    private List<VLiveFaceChannel> getChannelData() {
        // Returns the pages already built, so repeated refreshPages calls reuse the same channels.
        if (channels != null && channels.size() > 0) return channels;

        int pageNum = 15;
        int faceSize = faceCodes.size();
        // Rounds up: 60 codes give 4 pages of 15 with remainder 0, so every page takes the full
        // branch.
        int pagerCount = faceSize / pageNum;
        int remainder = faceSize % pageNum;
        if (remainder != 0) {
            pagerCount++;
        }
        List<VLiveFaceChannel> channelList = new ArrayList<VLiveFaceChannel>();
        for (int i = 0; i < pagerCount; i++) {
            if (remainder != 0 && i == pagerCount - 1) {
                int count = faceSize - ((pagerCount - 1) * pageNum);
                VLiveFaceChannel faceChannel = new VLiveFaceChannel();
                List<VLiveFaceInfo> faceInfoList = new ArrayList<VLiveFaceInfo>();
                for (int j = 0; j < count; j++) {
                    VLiveFaceInfo faceInfo = new VLiveFaceInfo();
                    faceInfo.setCode(faceCodes.get(i * pageNum + j));
                    faceInfoList.add(faceInfo);
                }
                faceChannel.setFaceInfoList(faceInfoList);
                channelList.add(faceChannel);
            } else {
                VLiveFaceChannel faceChannel = new VLiveFaceChannel();
                List<VLiveFaceInfo> faceInfoList = new ArrayList<VLiveFaceInfo>();
                for (int j = 0; j < pageNum; j++) {
                    String faceCode = faceCodes.get(i * pageNum + j);
                    VLiveFaceInfo faceInfo = new VLiveFaceInfo();
                    faceInfo.setCode(faceCode);
                    faceInfoList.add(faceInfo);
                }
                faceChannel.setFaceInfoList(faceInfoList);
                channelList.add(faceChannel);
            }
        }
        return channelList;
    }

    public LinearLayout getDotLayout() {
        return dotLayout;
    }

    /**
     * Kept in the package-visible field; the pager adapter was given faceListener, not this one.
     */
    public void setFaceItemListener(VLivePageView.OnFaceItemListener listener) {
        faceItemListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // The pager lays out again after the visibility change, so its pages are measured for the
        // new state.
        pager.requestLayout();
    }
}
