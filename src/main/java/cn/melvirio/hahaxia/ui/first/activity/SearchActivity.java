/*
 * Search entry screen: the user types a keyword or taps a stored or popular keyword, picks
 * products or manufacturers with two radio buttons, and is sent to SearchResultActivity with the
 * keyword and type. Past keywords are kept in mCache as one JSON array string under HISTORY_LIST.
 * That string is read back when the view is built and rewritten after each new search. Popular
 * keywords are fetched from a web service for the current type, and are fetched again each time
 * the selected radio button changes. Both grids share the inner SearchKeyAdapter, whose item taps
 * go through the same search path as the search button.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.bean.HotSearch;
import cn.melvirio.hahaxia.dialog.DefaultHintDialog;
import cn.melvirio.hahaxia.listener.DefaultHintDialogListener;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.noscroll.NoScrollGridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchActivity extends ZmActivity implements TextView.OnEditorActionListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private EditText et_search;
	private TextView tv_search;
	private RadioGroup rg_search_type;
	private RadioButton rb_search_goods, rb_search_shop;
	private int type;// 0产品 1厂家
	private ImageView iv_clear_search;
	private NoScrollGridView gv_search_history;
	private NoScrollGridView gv_search_hot;

	/**
	 * initHistory replaces this field with the parsed list, so every change must go through the
	 * field and then adapterHistory.setList to keep the grid showing the same list object.
	 */
	private List<String> itemListHistory;
	private List<String> itemListHot;
	private SearchKeyAdapter adapterHistory;
	private SearchKeyAdapter adapterHot;
	
	/**
	 * Cache key under which the history list is stored as a JSON array string.
	 */
	private static final String HISTORY_LIST = "history_list";
	
	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_search);
	}

	@Override
	public void initView() {
		setTranslucentStatusBar();

		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		rg_search_type = (RadioGroup) findViewById(R.id.rg_search_type);
		rb_search_goods = (RadioButton) findViewById(R.id.rb_search_goods);
		rb_search_shop = (RadioButton) findViewById(R.id.rb_search_shop);
		iv_clear_search = (ImageView) findViewById(R.id.iv_clear_search);
		gv_search_history = (NoScrollGridView) findViewById(R.id.gv_search_history);
		gv_search_hot = (NoScrollGridView) findViewById(R.id.gv_search_hot);

		et_search.setOnEditorActionListener(this);
		tv_search.setOnClickListener(this);
		iv_clear_search.setOnClickListener(this);

		rb_search_goods.setText("产品");
		rb_search_shop.setText("厂家");
		
		// The goods button is checked before the listeners are attached, so this first check does
		// not call onCheckedChanged or start a hot-keyword request from initView.
		rb_search_goods.setChecked(true);
		rb_search_goods.setOnCheckedChangeListener(this);
		rb_search_shop.setOnCheckedChangeListener(this);

		itemListHistory = new ArrayList<String>();
		itemListHot = new ArrayList<String>();
		adapterHistory = new SearchKeyAdapter(mActivity, itemListHistory);
		adapterHot = new SearchKeyAdapter(mActivity, itemListHot);
		gv_search_history.setAdapter(adapterHistory);
		gv_search_hot.setAdapter(adapterHot);

		initHistory();
	}

	/**
	 * A missing or empty cache entry leaves in place the empty list created in initView.
	 */
	private void initHistory() {
		String history_list = mCache.getAsString(HISTORY_LIST);
		if (!TextUtils.isEmpty(history_list)) {
			// The parsed list replaces the field itself, so the adapter has to be handed the new
			// object.
			itemListHistory = JSON.parseArray(history_list, String.class);
			adapterHistory.setList(itemListHistory);
		}
	}

	@Override
	public void initData() {
		// Clearing first drops the other type's keywords at once, even when there is no network
		// and no request is made.
		itemListHot.clear();
		adapterHot.setList(itemListHot);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> maps = API.getParams("top", "6");
			// Holds the type at send time. onResponse compares it with the current type, so a late
			// reply for a type the user has left is ignored. For example, a request is sent with
			// 0, the user switches to 1, and the reply for 0 is dropped.
			final int requestType = type;
			maps.put("type", type + "");
			ZmNetUtils.request(new ZmStringRequest("http://backend.example/WebService/HotSearch_WebService.asmx/GetHotKey", maps, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					AtyUtils.i("热门搜索", response);
					if (requestType == type && API.filterJson(response)) {
						List<HotSearch> list = API.parseJson(response, HotSearch.class);
						for (int i = 0; i < list.size(); i++) {
							// Only each entry's t_Key is shown, appended in the order the response
							// lists them.
							itemListHot.add(list.get(i).t_Key);
						}
						adapterHot.setList(itemListHot);
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Failures are only logged, and the hot grid stays empty.
					AtyUtils.e("热门搜索", error);
				}
			}));
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		switch (v.getId()) {
		case R.id.et_search:
			// Only the keyboard's search action is consumed and treated like a tap on the search
			// button. Other actions return false so default handling runs.
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				onClick(tv_search);
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_search:
			// Empty input shows a prompt, and nothing is saved or opened.
			if (AtyUtils.isTextEmpty(et_search)) {
				AtyUtils.showShort(mActivity, "输入您需要的信息", false);
			} else {
				String key = AtyUtils.getText(et_search);
				// 保存历史记录
				if (!itemListHistory.contains(key)) {
					itemListHistory.add(key);
					adapterHistory.setList(itemListHistory);
					// The whole list is rewritten to the cache on each new keyword, so history
					// survives leaving this screen.
					mCache.put(HISTORY_LIST, JSON.toJSONString(itemListHistory));
				}
				hideSoftKeyboard();
				// 进行搜索
				startActivity(new Intent(mActivity, SearchResultActivity.class).putExtra("type", type).putExtra("key", key).putExtra("shopGuid", "").putExtra("styleId", ""));
			}
			break;
		case R.id.iv_clear_search:
			// 清除历史记录
			if (itemListHistory.size() > 0) {
				new DefaultHintDialog(mActivity).showHintDialog("确定清空搜索历史？", new DefaultHintDialogListener() {
					@Override
					public void clickConfirmButton() {
						itemListHistory.clear();
						adapterHistory.setList(itemListHistory);
						mCache.remove(HISTORY_LIST);
					}
				});
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Switching buttons fires this for both the button turning off and the one turning on.
		// Only the checked one sets type and reloads hot keywords, so one switch makes one
		// request.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.rb_search_goods:
				type = 0;
				break;
			case R.id.rb_search_shop:
				type = 1;
				break;
			}
			initData();
		}
	}
	
	/**
	 * Binds one keyword per cell. Its setList also refreshes the grid, so callers need no separate
	 * notify call.
	 */
	public class SearchKeyAdapter extends ZmAdapter<String> {

		public SearchKeyAdapter(Context mContext, List<String> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<String> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, String t, int position) {
			TextView tv_search_key = zmHolder.getView(R.id.tv_search_key);
			tv_search_key.setText(t);
			tv_search_key.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping a keyword copies it into the input with the cursor at the end and
					// runs the same search as the button, so it is also added to history if it is
					// new.
					et_search.setText(t);
					et_search.setSelection(et_search.getText().length());
					SearchActivity.this.onClick(tv_search);
				}
			});
		}

		@Override
		public int setLayout() {
			return R.layout.item_search_key;
		}
	}
}
