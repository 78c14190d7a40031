/*
 * Shows tags in rows of up to five fixed slots. Tapping a tag sends an add or delete request for
 * the current user, and only after a successful response does the tag's type flag flip and its
 * slot restyle. getSelectedData then gathers every tag whose flag is true across all rows.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.bean.MyTag;
import cn.melvirio.hahaxia.bean.MyTag.Children;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseTagAdapter extends ZmAdapter<List<MyTag.Children>> {

	public ChooseTagAdapter(Context mContext, List<List<Children>> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<List<Children>> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.adapter_choose_tag;
	}

	@Override
	public void init(ZmHolder zmHolder, List<Children> t, int position) {
		TextView tv1 = zmHolder.getView(R.id.tv1);
		TextView tv2 = zmHolder.getView(R.id.tv2);
		TextView tv3 = zmHolder.getView(R.id.tv3);
		TextView tv4 = zmHolder.getView(R.id.tv4);
		TextView tv5 = zmHolder.getView(R.id.tv5);

		// Hide every slot first so a recycled row shows no tags from its previous item. INVISIBLE
		// keeps the slots' spacing.
		tv1.setVisibility(View.INVISIBLE);
		tv2.setVisibility(View.INVISIBLE);
		tv3.setVisibility(View.INVISIBLE);
		tv4.setVisibility(View.INVISIBLE);
		tv5.setVisibility(View.INVISIBLE);

		if (t != null && t.size() > 0) {
			// The cases fall through on purpose: a size of 3 enters at case 3 and fills tv3, tv2
			// and tv1. A list of more than five matches no case, so all slots stay hidden.
			switch (t.size()) {
			case 5:
				setTagData(tv5, t.get(4));
			case 4:
				setTagData(tv4, t.get(3));
			case 3:
				setTagData(tv3, t.get(2));
			case 2:
				setTagData(tv2, t.get(1));
			case 1:
				setTagData(tv1, t.get(0));
				break;
			}
		}
	}

	/**
	 * A null view or tag leaves the slot hidden. A selected tag shows its plain name in white on
	 * the selected shape; an unselected one shows the name plus "+" in the theme color on the
	 * normal shape.
	 */
	private void setTagData(final TextView tv,final Children c) {
		if (tv != null && c != null) {
			tv.setVisibility(View.VISIBLE);
			if (c.type) {
				tv.setText(c.t_TipName);
				tv.setTextColor(mContext.getResources().getColor(R.color.colorWhite));
				tv.setBackgroundResource(R.drawable.shape_choose_tag_50bg_selected);
			} else {
				tv.setText(c.t_TipName + "+");
				tv.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
				tv.setBackgroundResource(R.drawable.shape_choose_tag_50bg_normal);
			}
			tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Pass the wanted new state; the flag itself is changed only after the server
					// accepts it.
					addTag(tv, c, !c.type);
				}
			});
		}
	}
	
	/**
	 * With no network connection nothing happens, and the user gets no feedback.
	 */
	private void addTag(final TextView tv, final Children c, final boolean type) {
		if (ZmNetUtils.isNetworkConnect(mContext)) {
			String url = null;
			Map<String, String> params = null;
			// true adds the tag, sending userGuid, tipId, an empty UserTipName, sort and type "0".
			// false deletes it, sending tipId, type "0" and userGuid.
			if (type) {
				url = "http://backend.example/WebService/UserTips_WebService.asmx/AddUserTip";
				params = API.getParams("userGuid", API.getUserId());
				params.put("tipId", c.Id);
				params.put("UserTipName", "");
				params.put("sort", c.t_Sort);
				params.put("type", "0");
			} else {
				url = "http://backend.example/WebService/UserTips_WebService.asmx/DelUserTip";
				params = API.getParams("tipId", c.Id);
				params.put("type", "0");
				params.put("userGuid", API.getUserId());
			}
			if (url != null && params != null) {
				// Disable the tag during the request so repeated taps can't send duplicate
				// requests. Both the success and the error paths enable it again.
				tv.setEnabled(false);
				ZmNetUtils.request(new ZmStringRequest(url, params, new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						AtyUtils.i("添加或取消标签", response);
						// Only a response that passes API.filterJson commits the new flag. On any
						// other response the tag keeps its old look.
						if (API.filterJson(response)) {
							c.type = type;
							// Restyles the slot and attaches a new listener that carries the
							// updated flag.
							setTagData(tv, c);
						}
						tv.setEnabled(true);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.i("添加或取消标签", error.toString());
						tv.setEnabled(true);
					}
				}));
			}
		}
	}
	
	/**
	 * Flattens the rows in order and skips null or empty rows. Elements inside a row must be
	 * non-null, because reading c.type on null throws. Returns a new list, which is empty when
	 * nothing is selected.
	 */
	public List<Children> getSelectedData() {
		List<Children> selectedList = new ArrayList<Children>();
		for (int i = 0; i < itemList.size(); i++) {
			List<Children> list = itemList.get(i);
			if (list != null && list.size() > 0) {
				for (int j = 0; j < list.size(); j++) {
					Children c = list.get(j);
					if (c.type) {
						selectedList.add(c);
					}
				}
			}
		}
		return selectedList;
	}
}
