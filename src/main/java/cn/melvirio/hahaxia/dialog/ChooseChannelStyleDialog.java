/*
 * Slides in from the right with a list of filter categories, each holding selectable child items.
 * getChooseChannelStyle fetches the categories for a style id and replaces the list in place. The
 * adapter shares that list, so the clear and confirm actions work on the same objects the rows
 * show. Clear deselects every child and resets each category's isClosed flag. Confirm collects the
 * selected child's itemname for category types "0", "1" and "2" and passes them to the listener as
 * three values.
 */
package cn.melvirio.hahaxia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ChooseChannelStyleAdapter;
import cn.melvirio.hahaxia.bean.ChannelStyle;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseChannelStyleDialog extends BaseDialog {
	
	public interface OnChooseChannelStyleListener {
		public void getChannelStyle(String item1Id, String item2Id, String item3Id);
	}
	
	private ListView mListView;
	private TextView tv_choose_clear, tv_choose_confirm;
	private ChooseChannelStyleAdapter adapter;
	/**
	 * The same list instance is given to the adapter and changed in place, then handed back
	 * through setList after each change.
	 */
	private List<ChannelStyle> listChoose;
	private OnChooseChannelStyleListener listener;
	
	public void setOnChooseChannelStyleListener(OnChooseChannelStyleListener listener) {
		this.listener = listener;
	}
	
	public ChooseChannelStyleDialog(Context context) {
		super(context);
	}

	@Override
	public Dialog initDialog(final Context context) {
		View view = View.inflate(context, R.layout.dialog_choose_channel_style, null);
		mListView = (ListView) view.findViewById(R.id.mListView);
		listChoose = new ArrayList<ChannelStyle>();
		adapter = new ChooseChannelStyleAdapter(context, listChoose);
		mListView.setAdapter(adapter);
		// A blank footer fixed at 12dp, since its min and max heights are equal, adds space below
		// the last category row.
		TextView textView = new TextView(new ContextThemeWrapper(context, R.style.SimpleTextView), null, 0);
		textView.setMinHeight(AtyUtils.dip2px(context, 12));
		textView.setMaxHeight(AtyUtils.dip2px(context, 12));
		mListView.addFooterView(textView);
		tv_choose_clear = (TextView) view.findViewById(R.id.tv_choose_clear);
		tv_choose_clear.setOnClickListener(this);
		tv_choose_confirm = (TextView) view.findViewById(R.id.tv_choose_confirm);
		tv_choose_confirm.setOnClickListener(this);
		return initWrapDialog(view, context, Gravity.RIGHT, R.style.Dialog_Animation_Right);
	}

	/**
	 * initDialog must already have run, because the response handler uses the list, adapter and
	 * ListView it creates.
	 */
	public void getChooseChannelStyle(String styleId) {
		if (ZmNetUtils.isNetworkConnect(context)) {
			Map<String, String> params = API.getParams("styleId", styleId);
			ZmStringRequest request = new ZmStringRequest("http://backend.example/WebService/SearchItem_WebService.asmx/GetSearchItem", params, new Response.Listener<String>() {

				@Override
				public void onResponse(String response) {
					// Closes the dialog whenever a response arrives, before the response is
					// checked or parsed.
					dismissDialog();
					AtyUtils.i("筛选条件", response);
					if (API.filterJson(response)) {
						// Clearing and refilling keeps the list object the adapter already holds.
						listChoose.clear();
						listChoose.addAll(API.parseJson(response, ChannelStyle.class));
						adapter.setList(listChoose);
						mListView.setSelection(0);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					AtyUtils.i("筛选条件", error.toString());
				}
			});
			ZmNetUtils.request(request);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_choose_clear:// 清空条件
			// Deselects every child and sets each category's isClosed to false; the categories
			// themselves stay in the list.
			for (int i = 0; i < listChoose.size(); i++) {
				ChannelStyle cate = listChoose.get(i);
				cate.isClosed = false;
				for (int j = 0; j < cate.Items.size(); j++) {
					cate.Items.get(j).isSelected = false;
				}
			}
			adapter.setList(listChoose);
			mListView.setSelection(0);
			break;
		case R.id.tv_choose_confirm:// 筛选
			if (listener != null) {
				// A category type with no selected child is passed as an empty string.
				String item1Id = "";
				String item2Id = "";
				String item3Id = "";
				for (int i = 0; i < listChoose.size(); i++) {
					ChannelStyle cate = listChoose.get(i);
					if (cate.Items != null && cate.Items.size() > 0) {
						for (int j = 0; j < cate.Items.size(); j++) {
							ChannelStyle.ChannelStyleChildren child = cate.Items.get(j);
							if (child.isSelected) {
								// Type "0" fills the first value, "1" the second and "2" the
								// third; other types are ignored. If two children of type "1" are
								// selected, the one later in list order wins, because each match
								// overwrites item2Id.
								switch (cate.t_Type) {
								case "0":
									item1Id = child.itemname;
									break;
								case "1":
									item2Id = child.itemname;
									break;
								case "2":
									item3Id = child.itemname;
									break;
								}
							}
						}
					}
				}
				listener.getChannelStyle(item1Id, item2Id, item3Id);
			}
			// Closes the dialog even when no listener is set.
			dismissDialog();
			break;
		}
	}
	
}
