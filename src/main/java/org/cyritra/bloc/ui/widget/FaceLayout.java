/*
 * Shows a grid of symbol strings and types the picked one into an attached TextView. A static list
 * holds one string per code point from 0x1F601 to 0x1F63C, 60 in all. initGrid inflates the
 * layout, splits that list into pages of 15 with getChannelData, joins the pages back into one
 * list for FaceAdapter, and gives the same list to FaceItemClickListener. insertFace writes into
 * the view from setInputView and does nothing until one is set.
 */
package org.cyritra.bloc.ui.widget;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.adapter.FaceAdapter;
import org.cyritra.bloc.utils.ResUtils;

public class FaceLayout extends LinearLayout {

    private Context context;

    /**
     * Static, so built once per class load and shared by every instance.
     */
    private static List<String> faces = new ArrayList<String>();

    static {
        for (int faceCode = 0x1F601; faceCode <= 0x1F63C; faceCode++) {
            // These code points are above 0xFFFF, so toChars yields a surrogate pair and each
            // string has length 2.
            faces.add(new String(Character.toChars(faceCode)));
        }
    }

    private GridView gridView;

    private TextView inputView;

    public FaceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set before init because initGrid reads this field, not its parameter.
        this.context = context;
        init(context);
    }

    public FaceLayout(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        initGrid();
    }

    private void initGrid() {
        List<FaceInfo> faceList = new ArrayList<FaceInfo>();
        // Inflated with this layout as root, so the grid is looked up inside it.
        inflate(context, ResUtils.id(context, R.layout.bloc_post_face_root_layout), this);
        gridView = (GridView) findViewById(ResUtils.id(context, R.id.gridView1));

        // 添加消息表情gridview
        List<FaceChannel> channelData = getChannelData();
        // Pages are joined in order, so grid position k holds faces[k].
        for (int i = 0; i < channelData.size(); i++) {
            faceList.addAll(channelData.get(i)
                    .getFaces());
        }
        FaceAdapter faceAdapter = new FaceAdapter(context, faceList);
        gridView.setAdapter(faceAdapter);
        gridView.setOnItemClickListener(new FaceItemClickListener(this, faceList));
    }

    /**
     * Inserts a face code at the caret, replaces the selection, or deletes one character when the
     * code is null.
     */
    void insertFace(FaceInfo faceInfo) {
        if (null != inputView) {
            String text = faceInfo.getCode();
            String editStr = inputView.getEditableText()
                    .toString();
            String faceCode = faceInfo.getCode();
            // A null code acts as backspace: a KEYCODE_DEL down event is sent, but only when the
            // field has text.
            if (text == null && faceCode == null) {
                if (editStr.length() > 0) {
                    KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                    inputView.dispatchKeyEvent(event);
                }
            } else {
                int start = inputView.getSelectionStart();
                int end = inputView.getSelectionEnd();
                // Empty text or no cursor (start < 0) means append at the end.
                if (editStr.length() == 0 || start < 0) {
                    inputView.append(faceCode);
                } else {
                    Editable editText = inputView.getEditableText();
                    // A collapsed selection inserts at the caret; a range is replaced by the code.
                    if (start == end) {
                        editText.insert(start, faceCode);
                    } else {
                        editText.replace(start, end, faceCode);
                    }
                }
            }
        }
    }

    /**
     * Splits faces into pages of 15; the page count rounds up, so 60 codes give 4 full pages,
     * while 61 would add a fifth page holding one.
     */
    private List<FaceChannel> getChannelData() {
        List<FaceChannel> channelList = new ArrayList<FaceChannel>();
        if (channelList.size() > 0)
            return channelList;
        int pageNum = 15;
        int faceSize = faces.size();
        int pagerCount = faceSize / pageNum;
        int remainder = faceSize % pageNum;
        if (remainder != 0) {
            pagerCount++;
        }
        for (int i = 0; i < pagerCount; i++) {
            // Only the last page can be short, when the size is not a multiple of 15.
            if (remainder != 0 && i == pagerCount - 1) {
                int faceNum = faceSize - ((pagerCount - 1) * pageNum);
                FaceChannel faceChannel = new FaceChannel();
                List<FaceInfo> faceInfoList = new ArrayList<FaceInfo>();
                for (int j = 0; j < faceNum; j++) {
                    FaceInfo faceInfo = new FaceInfo();
                    faceInfo.setCode(faces.get(i * pageNum + j));
                    faceInfoList.add(faceInfo);
                }
                faceChannel.setFaces(faceInfoList);
                channelList.add(faceChannel);
            } else {
                FaceChannel faceChannel = new FaceChannel();
                List<FaceInfo> faceInfoList = new ArrayList<FaceInfo>();
                for (int j = 0; j < pageNum; j++) {
                    String faceCode = faces.get(i * pageNum + j);
                    FaceInfo faceInfo = new FaceInfo();
                    faceInfo.setCode(faceCode);
                    faceInfoList.add(faceInfo);
                }
                faceChannel.setFaces(faceInfoList);
                channelList.add(faceChannel);
            }
        }
        return channelList;
    }

    public void setInputView(TextView inputView) {
        this.inputView = inputView;
    }
}
