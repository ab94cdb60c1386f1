/*
 * Binds the picked images into item views, decoding each file again on every bind into the
 * post_image_item ImageView.
 */
package org.cyritra.bloc.usercenter.adapter;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.photo.bean.ImageItem;

/**
 * The post editor's picked images, shown small in a row.
 */
public class ImageAdapter extends BaseQuickAdapter<ImageItem> {

    public ImageAdapter(int layoutResId) {
        // Starts with no data; setImages replaces the whole list later through setNewData.
        super(layoutResId, null);
    }

    public void setImages(List<ImageItem> images) {
        setNewData(images);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageItem item) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inSampleSize 4 decodes at a quarter of the width and height, a sixteenth of the pixels:
        // a 4000 by 3000 photo becomes 1000 by 750.
        options.inSampleSize = 4;
        ((ImageView) holder.getView(R.id.post_image_item)).setImageBitmap(BitmapFactory.decodeFile(item.path, options));
    }
}
