/*
 * Fills the dialog's info text with one interface's call records when its row is tapped. The name
 * and record count appear in bold, then each record follows, separated by blank lines, all
 * rendered as HTML. If there are no records (null), the text is cleared instead.
 */
package org.cyritra.bloc.ui.dialog;

import android.text.Html;
import android.view.View;

import java.util.ArrayList;

import org.cyritra.bloc.model.InterfaceInfo;
import org.cyritra.bloc.utils.InterfaceRecorder;

class InterfaceItemClickListener implements View.OnClickListener {
	final HeroImpDialog.InterfaceListAdapter adapter;
	final InterfaceInfo item;

	InterfaceItemClickListener(HeroImpDialog.InterfaceListAdapter adapter, InterfaceInfo item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		ArrayList<String> records = InterfaceRecorder.getInstance(adapter.mContext).getRecords(
				item.key);
		if (records == null) {
			adapter.getDialog().infoView.setText("");

		}else{
			String resultText = "";
			resultText += "<b>"+"接口名称："+item.name+"</b><br>";
			// For example, three records give a count of 3, followed by three blocks that each end
			// in two line breaks.
			resultText+="<b>"+"调用次数："+records.size()+"</b><br><br>";

			//遍历输出接口信息
			if(records!=null){
				for(String s : records){
					// Each record is inserted as HTML, so any markup it contains is rendered
					// rather than shown literally.
					resultText+=s+"<br><br>";
				}
			}

			adapter.getDialog().infoView.setText(Html.fromHtml(resultText));
		}
	}
}
