/*
 * Lists media file paths from the MediaStore, newest first, and shows them in a GridView whose
 * adapter decodes each thumbnail as its cell is bound. The tap handler and the adapter share the
 * paths list and the selected list. A tap toggles a path in selected, renumbers the selection and
 * tells the adapter to redraw, and the adapter colors each cell by whether its path is selected.
 * The done button returns the selection to the caller and finishes.
 */
package org.cyritra.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.photo.bean.ImageItem;

/**
 * The device's videos (or images, with extra "image") as a grid of thumbnails. A tap selects or
 * unselects one, up to extra "max" (1 by default); the items of extra "images" start selected.
 * Done answers RESULT_OK with the selection, in order, as extra "list".
 */
public class ThumbSelectActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static final String EXTRA_IMAGE = "image";
    public static final String EXTRA_MAX = "max";

    /**
     * File paths in MediaStore order, newest added first; a grid position indexes straight into
     * this list.
     */
    private final List<String> paths = new ArrayList<>();
    /**
     * The selection in tap order; each item's index is its 1-based place here.
     */
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private boolean image;
    private int max;
    private ThumbAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        image = getIntent().getBooleanExtra(EXTRA_IMAGE, false);
        max = getIntent().getIntExtra(EXTRA_MAX, 1);
        // Items passed in count toward max and keep the index they came with until the first tap
        // renumbers them, even when their path is not in the grid.
        List<ImageItem> images = (List<ImageItem>) getIntent().getSerializableExtra("images");
        if (images != null) {
            selected.addAll(images);
        }
        Uri uri = image ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC");
        // A null cursor or an empty store leaves the grid empty.
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        setContentView(R.layout.photo_thumb_select);
        GridView grid = (GridView) findViewById(R.id.photo_grid);
        adapter = new ThumbAdapter();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        findViewById(R.id.photo_done).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on a selected path unselects it, even when the selection is at max.
        int at = indexOf(paths.get(position));
        if (at >= 0) {
            selected.remove(at);
        } else if (selected.size() >= max) {
            Toast.makeText(this, getString(R.string.photo_select_max, max), Toast.LENGTH_SHORT).show();
            return;
        } else {
            ImageItem item = new ImageItem();
            item.path = paths.get(position);
            selected.add(item);
        }
        // Renumbering keeps the indexes without gaps: removing B from A, B, C leaves A as 1 and C
        // as 2.
        for (int i = 0; i < selected.size(); i++) {
            selected.get(i).index = i + 1;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        setResult(RESULT_OK, new Intent().putExtra("list", selected));
        finish();
    }

    /**
     * Matches by path string with a linear scan over the selection, run on each tap and for each
     * bound cell.
     */
    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (selected.get(i).path.equals(path)) {
                return i;
            }
        }
        return -1;
    }

    class ThumbAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = (ImageView) convertView;
            if (view == null) {
                int size = getResources().getDimensionPixelSize(R.dimen.photo_thumb_size);
                view = new ImageView(ThumbSelectActivity.this);
                view.setLayoutParams(new AbsListView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // A size/16 inset lets the background color show as a frame: a 160-pixel cell gets
                // a 10-pixel border.
                view.setPadding(size / 16, size / 16, size / 16, size / 16);
            }
            String path = paths.get(position);
            Bitmap thumb;
            if (image) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of the width and height, a sixteenth of the pixels.
                options.inSampleSize = 4;
                thumb = BitmapFactory.decodeFile(path, options);
            } else {
                thumb = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            }
            view.setImageBitmap(thumb);
            view.setBackgroundResource(indexOf(path) >= 0 ? R.color.photo_selected : R.color.photo_unselected);
            return view;
        }
    }
}
