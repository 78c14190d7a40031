/*
 * Search result screen: it reads the type and keyword from the starting intent, shows the keyword
 * in its own search box and places one result fragment, a goods list for type 0 or a shop list for
 * type 1. A new search typed here is passed to that fragment's refreshByKey instead of opening
 * another screen, and it is not added to search history.
 */
package cn.melvirio.hahaxia.ui.first.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.ui.first.fragment.SearchGoodsListFragment;
import cn.melvirio.hahaxia.ui.first.fragment.SearchShopListFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;

public class SearchResultActivity extends ZmActivity implements TextView.OnEditorActionListener, View.OnClickListener {

	private EditText et_search;
	private TextView tv_search;
	private int type;// 0产品 1厂家
	private String key, shopGuid, styleId;

	private Fragment f;

	@Override
	public void initIntent(Intent intent) {
		// A missing type falls back to 0, the goods list.
		type = intent.getIntExtra("type", 0);
		key = intent.getStringExtra("key");
		shopGuid = intent.getStringExtra("shopGuid");
		styleId = intent.getStringExtra("styleId");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_search_result);
	}

	@Override
	public void initView() {
		setTranslucentStatusBar();

		et_search = (EditText) findViewById(R.id.et_search);
		tv_search = (TextView) findViewById(R.id.tv_search);
		
		et_search.setText(key);
		et_search.setSelection(et_search.getText().length());
		
		// 监听软键盘搜索按钮
		et_search.setOnEditorActionListener(this);
		// 搜索
		tv_search.setOnClickListener(this);
	}

	@Override
	public void initData() {
		switch (type) {
		case 0:
			// shopGuid and styleId are passed only to the goods list. The shop list gets just the
			// keyword.
			f = new SearchGoodsListFragment(key, shopGuid, styleId);
			break;
		case 1:
			f = new SearchShopListFragment(key);
			break;
		}
		// A type other than 0 or 1 leaves f null, so no fragment is placed and later searches do
		// nothing.
		if (f != null) {
			mFragmentManager.beginTransaction().replace(R.id.fl_fragment, f).commit();
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_search) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				onClick(tv_search);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_search) {
			if (AtyUtils.isTextEmpty(et_search)) {
				AtyUtils.showShort(mActivity, "输入您需要的信息", false);
			} else {
				key = AtyUtils.getText(et_search);
				if (f != null) {
					// type is set only in initIntent, so it still matches the fragment class
					// created in initData and the cast holds.
					switch (type) {
					case 0:
						((SearchGoodsListFragment) f).refreshByKey(key);
						break;
					case 1:
						((SearchShopListFragment) f).refreshByKey(key);
						break;
					}
				}
			}
		}
	}

}
