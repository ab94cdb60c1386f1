/*
 * Overlay that lists talk categories in a three-column staggered grid for the landscape post
 * editor. It starts with one built-in entry and shows a progress dialog. It then fetches a token,
 * and TokenCallback either goes on to load the talks or closes the dialog. The root and each grid
 * item get click listeners that hold this view, and the adapter exposes the outer view to them
 * through getClassifyView.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.ColorDividerDecoration;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;
import org.cyritra.bloc.utils.EventLogger;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.bloc.widget.easyrecyclerview.EasyRecyclerView;
import org.cyritra.support.v7.widget.RecyclerView;
import org.cyritra.support.v7.widget.StaggeredGridLayoutManager;

public class PostClassifyView extends FrameLayout {
    private RecyclerView recyclerView;
    private ProgressDialog progressDialog;
    /**
     * Backing list shared with classifyAdapter; the built-in entry is added before the adapter is
     * created, so it is the first item when the list is shown.
     */
    ArrayList<BbsTalkResult.Talk> talks = new ArrayList<>();
    /**
     * Assigned only by the one-argument constructor; TokenCallback reads it to request the talk
     * list.
     */
    Context context;
    ClassifyAdapter classifyAdapter;
    ClassifyListener classifyListener;

    public interface ClassifyListener {
        void onDismiss();
        void onSelect(BbsTalkResult.Talk talk);
    }

    public PostClassifyView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public PostClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false and then added explicitly, so the layout's root becomes
        // a child of this frame.
        View root = inflater.inflate(ResUtils.id(context, R.layout.bloc_post_classify), this, false);
        addView(root);
        findViewById(ResUtils.id(context, R.id.root)).setOnClickListener(new RootClickListener(this));
        recyclerView = (EasyRecyclerView) findViewById(ResUtils.id(context, R.id.recyclerview));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        recyclerView.addItemDecoration(new ColorDividerDecoration(2, Color.parseColor("#05000000")));
        // The built-in entry has talk id 1 and stays in the list even when loading fails;
        // ClassifySelectListener treats picking it as no talk.
        BbsTalkResult.Talk generalTalk = new BbsTalkResult.Talk();
        generalTalk.talk_id = String.valueOf(1);
        generalTalk.name = "综合交流";
        talks.add(generalTalk);
        classifyAdapter = new ClassifyAdapter(ResUtils.id(context, R.layout.bloc_post_classify_item), talks);
        recyclerView.setAdapter(classifyAdapter);
        loadTalks();
    }

    private void loadTalks() {
        showProgress();
        // The token arrives later in TokenCallback, so the progress dialog stays up until that
        // callback chain dismisses it.
        EventLogger.fetchToken(context, new TokenCallback(this));
    }

    private void showProgress() {
        // A dialog that is already showing is reused, so repeated calls do not stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }

        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中");
        progressDialog.show();
    }

    /**
     * Package-visible so the token and talk callbacks can close the dialog; clearing the field
     * lets showProgress create a fresh one next time.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setOnClassifyListener(ClassifyListener listener) {
        this.classifyListener = listener;
    }

    class ClassifyAdapter extends BaseQuickAdapter {

        public ClassifyAdapter(int layoutResId, List<BbsTalkResult.Talk> data) {
            super(layoutResId, data);
        }

        PostClassifyView getClassifyView() {
            return PostClassifyView.this;
        }

        /**
         * Each bound row gets a new TalkClickListener that carries the adapter and that row's
         * talk.
         */
        protected void bindItem(BaseViewHolder holder, final BbsTalkResult.Talk item) {
            TextView tv = (TextView) holder.getView(R.id.textview);
            tv.setText(item.name);
            holder.getConvertView().setOnClickListener(new TalkClickListener(this, item));
        }

        @Override
        protected void convert(BaseViewHolder holder, Object item) {
            // The base adapter is raw, so items arrive as Object and are cast back to Talk here.
            bindItem(holder, (BbsTalkResult.Talk) item);
        }
    }
}
