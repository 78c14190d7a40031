/*
 * Forwards a typed keyword to a SearchContactListFragment, which does the searching and listing.
 * The search button and the keyboard search action share onClick, and initData creates and
 * attaches the fragment.
 */
package cn.melvirio.hahaxia.ui.third.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.ui.third.fragment.SearchContactListFragment;
import cn.melvirio.hahaxia.utils.AtyUtils;

public class SearchContactActivity extends ZmActivity implements TextView.OnEditorActionListener, View.OnClickListener {

	private EditText et_contact_search;
	private TextView tv_contact_search;
	
	private SearchContactListFragment fragment;

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_search_contact);
	}

	@Override
	public void initView() {
		setTranslucentStatusBar();
		et_contact_search = (EditText) findViewById(R.id.et_contact_search);
		tv_contact_search = (TextView) findViewById(R.id.tv_contact_search);
		et_contact_search.setOnEditorActionListener(this);
		tv_contact_search.setOnClickListener(this);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_contact_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Routes the keyboard search key through the button's handler, and returns true so the
			// editor consumes the action.
			onClick(tv_contact_search);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_contact_search:
			// An empty box is not rejected; the fragment still gets a refresh, with an empty key.
			String key = "";
			if (!AtyUtils.isTextEmpty(et_contact_search)) {
				key = AtyUtils.getText(et_contact_search);
			}
			// The fragment exists only after initData has run; until then a search does nothing.
			if (fragment != null) {
				fragment.refreshByKey(key);
			}
			break;
		}
	}

	@Override
	public void initData() {
		fragment = new SearchContactListFragment();
		mFragmentManager.beginTransaction().replace(R.id.fl_fragment, fragment).commit();
	}

}
