/*
 * Lets the user search points of interest by keyword within the city passed in the starting
 * intent, load more results as the list scrolls, and return the picked place's city, title and
 * coordinates as the activity result. initData runs a first search on the passed-in address. The
 * search button and the keyboard search action restart the search from page 0, and reaching the
 * list bottom fetches the next page. searchPoi, onScrollToBottom and onPoiSearched share key,
 * query, currentPage and isMore: each search replaces query, and results are appended only when
 * they belong to the latest query. The inner adapter highlights the current key in each result's
 * title.
 */
package cn.melvirio.hahaxia.ui.second.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.scroll.TopBottomListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VipRoamSearchActivity2 extends ZmActivity implements TextView.OnEditorActionListener, View.OnClickListener, 
	View.OnTouchListener, AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener, TopBottomListView.OnScrollToListener {

	private EditText et_location_search;
	private TextView tv_location_search;
	private TopBottomListView mListView;
	private SearchSuggestAddressAdapter2 adapter;
	
	/**
	 * city narrows each search and is replaced by the picked item's city when that is non-empty;
	 * address seeds the first search.
	 */
	private String city, address;
	/**
	 * One list object is shared with the adapter: result pages are appended to it, and a new
	 * search clears it.
	 */
	private List<PoiItem> suggestList;
	
	protected PoiSearch mPoiSearch = null;
	protected PoiSearch.Query query = null;
	/**
	 * Zero-based page number sent with each query; reset to 0 by a new search and raised by one
	 * for each bottom-scroll fetch.
	 */
	protected int currentPage = 0;

	@Override
	public void initIntent(Intent intent) {
		city = intent.getStringExtra("city");
		address = intent.getStringExtra("address");
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		setContent(R.layout.activity_vip_roam_search);
	}

	@Override
	public void initView() {
		setTranslucentStatusBar();
		et_location_search = (EditText) findViewById(R.id.et_location_search);
		tv_location_search = (TextView) findViewById(R.id.tv_location_search);
		mListView = (TopBottomListView) findViewById(R.id.mListView);
		et_location_search.setOnEditorActionListener(this);
		tv_location_search.setOnClickListener(this);
		suggestList = new ArrayList<PoiItem>();
		adapter = new SearchSuggestAddressAdapter2(mActivity, suggestList);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnTouchListener(this);
		mListView.setOnScrollToListener(this);
	}

	@Override
	public void initData() {
		et_location_search.setText(address);
		// Puts the cursor after the prefilled text.
		et_location_search.setSelection(et_location_search.getText().length());
		// Starts at page 0; an empty or null address makes searchPoi do nothing.
		searchPoi(address);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (v.getId() == R.id.et_location_search && actionId == EditorInfo.IME_ACTION_SEARCH) {
			// Routes the keyboard search key through the same path as the search button, and
			// returns true so the editor consumes the action.
			onClick(tv_location_search);
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location_search:
			if (AtyUtils.isTextEmpty(et_location_search)) {
				AtyUtils.showShort(mActivity, "\u8bf7\u8f93\u5165\u5173\u952e\u8bcd", false);
				return ;
			}
			// Clearing the list and resetting the page before searching makes the new results
			// replace the old ones instead of following them.
			suggestList.clear();
			currentPage = 0;
			adapter.setList(suggestList);
			searchPoi(AtyUtils.getText(et_location_search));
			break;
		}
	}

	@Override
	public void onScrollToTop(AbsListView view) {
		
	}

	/**
	 * key is the last keyword searched, reused for later pages and for highlighting; isMore is
	 * true only after a page has come back with items.
	 */
	private String key;
	private boolean isMore;
	
	@Override
	public void onScrollToBottom(AbsListView view) {
		// isMore is cleared whenever a request is sent, so repeated bottom hits while a page loads
		// send no extra requests; e.g. page 0 returns 10 items, isMore becomes true, the bottom
		// then requests page 1, and isMore stays false until that page returns items.
		if (isMore) {
			currentPage += 1;
			searchPoi(key);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the list still handle the touch for scrolling and clicks.
		hideSoftKeyboard();
		return false;
	}
	
	protected void searchPoi(String keyWord){
		if (!TextUtils.isEmpty(keyWord)) {
			key = keyWord;
			// Each call builds a new Query object; onPoiSearched compares results against it to
			// drop responses to earlier requests.
			query = new PoiSearch.Query(keyWord, "", city);
			query.setPageSize(10);// 设置每页最多返回多少条poiitem
			query.setPageNum(currentPage);// 设置查询页码
			
			// The PoiSearch and its listener are created once and then reused with each new query.
			if (mPoiSearch == null) {
				mPoiSearch = new PoiSearch(VipRoamSearchActivity2.this, query);
				mPoiSearch.setOnPoiSearchListener(VipRoamSearchActivity2.this);
			}else{
				mPoiSearch.setQuery(query);// 设置查询条件
			}
			isMore = false;
			mPoiSearch.searchPOIAsyn();// 异步搜索
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (suggestList.get(position) != null) {
			PoiItem suggest = suggestList.get(position);
			// An item without coordinates can't be returned, so a message is shown and the screen
			// stays open.
			if (suggest.getLatLonPoint() == null) {
				AtyUtils.showShort(mActivity, "\u672a\u68c0\u6d4b\u5230\u8be5\u5730\u5740\u7ecf\u7eac\u5ea6\uff0c\u8bf7\u9009\u62e9\u5176\u4ed6\u5730\u5740", true);
			} else {
				if (!TextUtils.isEmpty(suggest.getCityName())) {
					city = suggest.getCityName();
				}
				Intent intent = new Intent();
				intent.putExtra("city", city);
				intent.putExtra("address", suggest.getTitle());
				// The coordinates travel as double extras alongside the city and title.
				intent.putExtra("latitude", suggest.getLatLonPoint().getLatitude());
				intent.putExtra("longitude", suggest.getLatLonPoint().getLongitude());
				setResult(RESULT_OK, intent);
				finish();
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int resultID) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int resultID) {
		dismissLoading();
		// Only result code 1000 is handled; any other code, or a page with no items, leaves the
		// list and isMore unchanged, which stops further paging.
		if (resultID == 1000) {
			if (result != null && result.getQuery() != null) {
				if (result.getQuery().equals(query)) {
					List<PoiItem> poiItems = result.getPois();
					if (poiItems != null && poiItems.size() > 0) {
						isMore = true;
						suggestList.addAll(poiItems);
						adapter.setList(suggestList);
					}
				}
			}
		}
	}
	
	public class SearchSuggestAddressAdapter2 extends ZmAdapter<PoiItem> {

		public SearchSuggestAddressAdapter2(Context mContext, List<PoiItem> itemList) {
			super(mContext, itemList);
		}

		@Override
		public int setLayout() {
			return R.layout.item_search_suggest_address;
		}

		@Override
		public void setList(List<PoiItem> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public void init(ZmHolder zmHolder, PoiItem t, int position) {
			TextView tv_search_name = zmHolder.getView(R.id.tv_search_name);
			TextView tv_search_address = zmHolder.getView(R.id.tv_search_address);
			if (t != null) {
				// searchPoi sets key before any result can reach the list, so the highlight uses
				// the keyword that produced these rows.
				tv_search_name.setText(matcherSearchKey(ContextCompat.getColor(mContext, R.color.colorTheme), t.getTitle(), key));
				// The address line joins province, city and district with no separator.
				tv_search_address.setText(new StringBuilder(String.valueOf(t.getProvinceName())).append(t.getCityName())
						.append(t.getAdName()).toString());
			}
		}
	}

	public static SpannableString matcherSearchKey(int color, String text, String keyword) {
		// Both strings are lowercased so matching ignores case, while the spans are set on the
		// original text using offsets found in the lowercased copy.
		String string = text.toLowerCase();
        String key = keyword.toLowerCase();
        // 关键词按字面匹配
        Pattern pattern = Pattern.compile(Pattern.quote(key));
        Matcher matcher = pattern.matcher(string);
        SpannableString ss = new SpannableString(text);
        // Each non-overlapping occurrence gets its own color span; e.g. the title "Park Parking"
        // with key "park" gets spans over offsets 0-4 and 5-9.
        while(matcher.find()){
            int start = matcher.start();
            int end = matcher.end();
            ss.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
	}

}
