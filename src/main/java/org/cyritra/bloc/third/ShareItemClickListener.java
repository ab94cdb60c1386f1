package org.cyritra.bloc.third;

import android.view.View;
import android.widget.AdapterView;

import org.cyritra.bloc.third.domain.ShareItem;

/**
 * A picked item closes the dialog and goes to its channel as the single-item case does: to the
 * callback when one is set, else straight to share.
 */
class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog dialog;

    ShareItemClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ShareItem item = dialog.adapter.getItemAt(position);
        dialog.pendingChannel = (BaseThird) item.getProvider();
        dialog.pendingChannel.setShareType(item.getId());
        dialog.dismiss();
        if (dialog.callback != null) {
            dialog.callback.onChannelSelected(dialog.pendingChannel, position);
        } else if (dialog.shareContent != null) {
            dialog.pendingChannel.share(dialog.shareContent, dialog.listener);
        }
    }
}
