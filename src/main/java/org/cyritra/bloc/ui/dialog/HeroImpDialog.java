/*
 * Shows an untitled, full-screen-flagged dialog listing recorded interfaces from
 * InterfaceRecorder, each with its name and a coloured state. It also holds a text view where a
 * tapped item's call records appear. The constructor does all setup in order: window flags, then
 * layout inflation, then the list adapter. show() sizes the window to 70% of the screen in each
 * direction. Subclasses may override getGravity and isCanceledOnTouchOutside, which are read
 * during construction.
 */
package org.cyritra.bloc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.model.InterfaceInfo;
import org.cyritra.bloc.utils.InterfaceRecorder;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.bloc.widget.decorator.RecycleViewDivider;
import org.cyritra.support.v7.widget.LinearLayoutManager;
import org.cyritra.support.v7.widget.RecyclerView;

public class HeroImpDialog extends Dialog {

	/**
	 * Captured once in the constructor, so the dialog size follows the screen metrics at creation
	 * time.
	 */
	private final DisplayMetrics displayMetrics;
	private RecyclerView recyclerView;
	TextView infoView;
	private Activity activity;

	public HeroImpDialog(Activity context){
		super(context);
		displayMetrics = context.getResources().getDisplayMetrics();
		this.activity = context;
		initWindow();
	}


	private void initWindow(){
		Window window = getWindow();
		// getGravity runs from the constructor, so an override must not depend on subclass fields,
		// which are not yet assigned.
		window.setGravity(getGravity());                                                                                                                                    
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
    	// requestFeature must precede setContentView, which initViews calls below; reversing the
    	// order makes Android throw.
    	window.requestFeature 	 (Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		setCancelable(true);
		setCanceledOnTouchOutside(isCanceledOnTouchOutside());
		initViews();

	}

		
	private void initViews() {
		View view = LayoutInflater.from(activity).inflate(ResUtils.id(activity, R.layout.bloc_hero_imp_info_dialog),null);
		setContentView(view);
		// infoView is assigned during construction, before any row can be tapped, so click
		// handlers can rely on it.
		initListAdapter(view);
		infoView = (TextView) view.findViewById(ResUtils.id(activity, R.id.hero_imp_info_tex));
	}

	private void initListAdapter(View view) {
		recyclerView = (RecyclerView) view.findViewById(ResUtils.id(activity,R.id.hero_imp_info_recyclerview));      
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.addItemDecoration(new RecycleViewDivider(activity, LinearLayoutManager.HORIZONTAL,1, Color.GRAY));
		ArrayList<InterfaceInfo> list = InterfaceRecorder.getInstance(activity).getInterfaces();
		InterfaceListAdapter adapter = new InterfaceListAdapter(ResUtils.id(activity,R.layout.bloc_hero_info_list_item), list);
		recyclerView.setAdapter(adapter);


	}
	protected int getGravity() {
		return Gravity.CENTER;
	}

	protected boolean isCanceledOnTouchOutside() {
		return true;
	}

	public int getDialogWidth() {
		// For example, a 1080-pixel-wide screen gives (int)(1080 * 0.7) = 756.
		return (int) (displayMetrics.widthPixels * 0.7);
	}

	public int getDialogHeight() {
		return (int) (displayMetrics.heightPixels * 0.7);
	}

	public void show(){
		super.show();
		// This adjust-pan mode replaces the state-hidden mode set in initWindow.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		getWindow().setLayout(getDialogWidth(), getDialogHeight());
	}
	/**
	 * Uses the raw BaseQuickAdapter type, so convert receives Object and casts each item to
	 * InterfaceInfo.
	 */
	class InterfaceListAdapter extends BaseQuickAdapter {


		public InterfaceListAdapter(int layoutId,
				List<InterfaceInfo> data) {
			super(layoutId, data);
		}

		/**
		 * Lets the click listener reach the enclosing dialog's infoView.
		 */
		HeroImpDialog getDialog() {
			return HeroImpDialog.this;
		}

		protected void convert(BaseViewHolder holder, Object o) {

			bindItem(holder,(InterfaceInfo)o);

		}

		protected void bindItem(BaseViewHolder holder ,InterfaceInfo item){

			TextView title = (TextView) holder.getView(R.id.title);
			title.setText(item.name);
			View root = holder.getView(R.id.root);
			root.setOnClickListener(new InterfaceItemClickListener(this,item));
			String resultText;
			// State 1 is shown in green and 2 in red through an HTML font tag; any other value
			// shows uncoloured text.
			if (item.state == 1) {
				resultText = "状态："+"<font color='#66CD00'>正常</font>";
			}else if(item.state == 2){
				resultText = "状态："+"<font color='#EE0000'>异常</font>";
			}else{
				resultText = "状态："+"未知";
			}
			TextView state = (TextView) holder.getView(R.id.state);
			state.setText(Html.fromHtml(resultText));

		}

	}



}
