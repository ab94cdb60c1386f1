/*
 * Shows a full-screen dialog with no title, whose grid lists share items from every channel that
 * ShareChannel reports as available, filtered to the given ids. Items load lazily on the first
 * show. With no matching items the dialog falls back to QuickShare or cancels itself. With exactly
 * one item it uses that channel without showing the grid, and otherwise it shows the grid.
 * pendingChannel holds the chosen channel so that one handleIntent or onActivityResult call can be
 * forwarded to it, after which it is cleared.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.R;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.window.QuickShare;
import org.cyritra.bloc.utils.ResUtils;

public class ShareDialog extends Dialog {

    private Activity activity;
    private GridView gridView;
    private ImageView cancelButton;
    /**
     * show sets this when exactly one item matches, and it is cleared after one forwarded intent
     * or activity result.
     */
    BaseThird pendingChannel;
    /**
     * Holds every provider that loadItems created, including those whose items the id filter
     * removes, so release reaches all of them.
     */
    private ArrayList<ShareProvider> channels = new ArrayList<ShareProvider>();
    OnShareListener listener;
    ShareContent shareContent;
    private ArrayList<ShareItem> shareItems;
    ShareAdapter adapter;
    private Map<String, Object> extras;
    OnChannelSelectedListener callback;
    /**
     * Ids of the items to offer. Grid order follows channel order, not the order of this list.
     */
    private List<Integer> shareIds = new ArrayList<Integer>();

    public ShareDialog(Activity activity, Map<String, Object> extras, List<Integer> shareIds) {
        super(activity);
        this.activity = activity;
        this.extras = extras;
        this.shareIds = shareIds;
        initView();
    }

    /**
     * The window is configured first because requestFeature must be called before setContentView
     * adds content.
     */
    private void initView() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);

        View contentView = LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.usercenter_sdk_share_dialog_view), null);
        gridView = (GridView) contentView.findViewById(ResUtils.id(activity, R.id.gridView));
        gridView.setOnItemClickListener(new ShareItemClickListener(this));

        cancelButton = (ImageView) contentView.findViewById(ResUtils.id(activity, R.id.txt_cancel));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        setContentView(contentView);
    }

    /**
     * Creates a provider for each available channel, gathers its items, and then keeps only the
     * items whose id is in shareIds. The grid gets one column per item, so all items sit in one
     * row; for example, three matching items give three columns.
     */
    private void loadItems() {
        shareItems = new ArrayList<ShareItem>();
        for (ShareChannel channel : ShareChannel.values()) {
            if (channel.getImplClass() != null) {
                ShareProvider provider = ProviderFactory.create(activity, channel, extras, null, null, null, null, null, null);
                shareItems.addAll(provider.getShareItems());
                channels.add(provider);
            }
        }

        ArrayList<ShareItem> shareExpsFilter = new ArrayList<ShareItem>();
        for (int i = 0; i < shareItems.size(); i++) {
            ShareItem shareItem = shareItems.get(i);
            if (shareIds.contains(shareItem.getId())) {
                shareExpsFilter.add(shareItem);
            }
        }
        shareItems = shareExpsFilter;

        adapter = new ShareAdapter(shareItems);
        gridView.setNumColumns(shareItems.size());
        gridView.setAdapter(adapter);
    }

    public ShareDialog setCallback(OnChannelSelectedListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Releases every provider that loadItems created; nothing is released if the items were never
     * loaded.
     */
    public void release() {
        for (ShareProvider provider : channels) {
            provider.release();
        }
    }

    /**
     * Forwards the intent once and then forgets the channel; with no channel pending, the intent
     * is ignored.
     */
    public void handleIntent(Intent intent) {
        if (pendingChannel != null) {
            pendingChannel.handleIntent(intent);
            pendingChannel = null;
        }
    }

    /**
     * Returns true only when a pending channel received the result, so the caller knows whether
     * the dialog handled it.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingChannel != null) {
            pendingChannel.onActivityResult(requestCode, resultCode, data);
            pendingChannel = null;
            return true;
        }
        return false;
    }

    public void share(ShareContent shareContent, OnShareListener listener) {
        this.shareContent = shareContent;
        this.listener = listener;
        show();
    }

    @Override
    public void show() {
        if (shareItems == null)
            loadItems();
        if (shareItems.isEmpty()) {
            // Falls back to QuickShare, with the image when there is one.
            if (shareContent != null) {
                // The first text argument is an empty string, and a File is passed only when an
                // image path is set.
                QuickShare.share(activity, "", shareContent.getTitle(), shareContent.getText(), shareContent.getImagePath() == null ? null : new File(shareContent.getImagePath()));
            } else {
                cancel();
                Log.d("ShareDialog", "shareExps isEmpty and ShareContent is NULL!");
            }
        } else if (shareItems.size() == 1) {
            // A single channel is used directly without showing the dialog
            ShareItem item = shareItems.get(0);
            // The provider is cast to BaseThird, so a provider behind a single item must be a
            // BaseThird.
            pendingChannel = (BaseThird) item.getProvider();
            pendingChannel.setShareType(item.getId());
            // A registered callback takes over and receives share type 0, not the item id. Without
            // a callback the content is shared directly, and with null content nothing is sent.
            if (callback != null) {
                callback.onChannelSelected(pendingChannel, 0);
            } else if (shareContent != null) {
                pendingChannel.share(shareContent, listener);
            }
            return;
        } else {
            super.show();
        }
        // The layout is applied after show so the window fills the screen; this line also runs on
        // the QuickShare and cancel paths.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Lets a caller take over the choice of channel instead of the dialog sharing the content
     * itself.
     */
    public interface OnChannelSelectedListener {
        void onChannelSelected(BaseThird channel, int shareType);
    }

    /**
     * Binds share items to grid cells and reuses recycled views through a ViewHolder stored in
     * each view's tag.
     */
    class ShareAdapter extends BaseAdapter {
        ArrayList<ShareItem> items;

        public ShareAdapter(ArrayList<ShareItem> items) {
            this.items = items;
        }

        public ShareItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            View views;
            if (convertView == null) {
                views = LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.usercenter_sdk_share_dialog_grid_item), null);
                mViewHolder = new ViewHolder();
                views.setTag(mViewHolder);
                mViewHolder.icon = (ImageView) views.findViewById(ResUtils.id(activity, R.id.img_icon));
                mViewHolder.label = (TextView) views.findViewById(ResUtils.id(activity, R.id.txt_name));
            } else {
                views = convertView;
                mViewHolder = (ViewHolder) views.getTag();
            }
            ShareItem item = getItemAt(position);
            mViewHolder.icon.setImageDrawable(item.getIcon());
            mViewHolder.label.setText(item.getLabel());
            return views;
        }

        class ViewHolder {
            ImageView icon;
            TextView label;
        }
    }
}
