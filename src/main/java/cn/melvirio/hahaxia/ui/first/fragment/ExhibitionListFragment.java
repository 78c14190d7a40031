/*
 * Shows a paged, refreshable list of exhibitions that can be filtered by type, by year and month,
 * and by province and city. The three filter checkboxes exist twice. One set sits in the list
 * header. A pinned copy is laid over the list and becomes visible once the header scrolls away.
 * Both sets share one popup per filter. Checking a box opens its popup, and on first use the
 * options are built first: type and time options locally, address options from a web request. A
 * popup choice updates the filter fields and calls onRefresh, and setParams sends those fields
 * with the page index. setAdapter builds the header, the pinned bar and the back-to-top button
 * before returning the adapter, and initData also loads the header carousel.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.ExhibitionListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.CityList;
import cn.melvirio.hahaxia.bean.ExhibitionAddress;
import cn.melvirio.hahaxia.bean.ExhibitionList;
import cn.melvirio.hahaxia.bean.ExhibitionTime;
import cn.melvirio.hahaxia.bean.ExhibitionTime.ExhibitionTime2;
import cn.melvirio.hahaxia.bean.ExhibitionType;
import cn.melvirio.hahaxia.bean.RollViewBean;
import cn.melvirio.hahaxia.bean.VerticalPopBean;
import cn.melvirio.hahaxia.bean.VerticalPopBean.VerticalPopBean2;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.popwin.RadioGroupVerticalPop;
import cn.melvirio.hahaxia.popwin.RadioGroupVerticalPop2;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** 展会 */
public class ExhibitionListFragment extends RefreshListViewFragment<ExhibitionList> implements
		CompoundButton.OnCheckedChangeListener, RadioGroupVerticalPop.OnPopCheckedChangeListener,
		RadioGroupVerticalPop2.OnPopCheckedChangeListener {
	// 轮播图
	private ShufflingFigure<String> mShufflingFigure;

	/**
	 * Filter values sent by setParams. The "all" and "不限" choices store an empty string here, so
	 * that field is sent empty.
	 */
	private String style = "";// 参看类型
	private String date = "";// 参看时间
	private String provinceId = "";// 省id
	private String cityId = "";// 市id
	private String districtId = "";// 区县市id

	@Override
	public ZmAdapter<ExhibitionList> setAdapter() {
		// Order matters: initTopView hands the header's checkboxes to the popups, so
		// initHeaderView has to run first.
		initHeaderView();
		initTopView();
		initEndView();
		return new ExhibitionListAdapter(getActivity(), dataList);
	}

	private View headerView;
	private CheckBox cb_exhibition_type;
	private CheckBox cb_exhibition_time;
	private CheckBox cb_exhibition_address;

	private void initHeaderView() {
		// Removing the previous header first keeps repeated setAdapter calls from stacking several
		// headers on the list.
		if (headerView != null) {
			mListView.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(getActivity(),
				R.layout.fragment_exhibition_list_header, null);
		mShufflingFigure = (ShufflingFigure) headerView
				.findViewById(R.id.mShufflingFigure);
		cb_exhibition_type = (CheckBox) headerView
				.findViewById(R.id.cb_exhibition_type);
		cb_exhibition_time = (CheckBox) headerView
				.findViewById(R.id.cb_exhibition_time);
		cb_exhibition_address = (CheckBox) headerView
				.findViewById(R.id.cb_exhibition_address);

		// Both checkbox sets use this fragment as their listener, and onCheckedChanged tells them
		// apart by view id.
		cb_exhibition_type.setOnCheckedChangeListener(this);
		cb_exhibition_time.setOnCheckedChangeListener(this);
		cb_exhibition_address.setOnCheckedChangeListener(this);
		mListView.addHeaderView(headerView);
	}

	private View topView;
	private CheckBox cb_exhibition_type0;
	private CheckBox cb_exhibition_time0;
	private CheckBox cb_exhibition_address0;
	private RadioGroupVerticalPop popType;
	private RadioGroupVerticalPop2 popTime;
	private RadioGroupVerticalPop2 popAddress;

	/**
	 * Builds the pinned filter bar added over the list in rootLayout, and creates the three popups
	 * shared by the pinned and header checkboxes.
	 */
	private void initTopView() {
		if (topView != null) {
			rootLayout.removeView(topView);
			topView = null;
		}
		topView = View.inflate(getActivity(),
				R.layout.fragment_exhibition_list_top0, null);
		cb_exhibition_type0 = (CheckBox) topView
				.findViewById(R.id.cb_exhibition_type0);
		cb_exhibition_time0 = (CheckBox) topView
				.findViewById(R.id.cb_exhibition_time0);
		cb_exhibition_address0 = (CheckBox) topView
				.findViewById(R.id.cb_exhibition_address0);
		cb_exhibition_type0.setOnCheckedChangeListener(this);
		cb_exhibition_time0.setOnCheckedChangeListener(this);
		cb_exhibition_address0.setOnCheckedChangeListener(this);
		// The bar is fixed at 41dp high and spans the full width.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, AtyUtils.dip2px(mActivity, 41));
		rootLayout.addView(topView, params);
		// INVISIBLE rather than GONE keeps the bar laid out, so getHeight returns its real height
		// for the threshold in getScrollY.
		topView.setVisibility(View.INVISIBLE);

		// Each popup is given the pinned checkbox and the matching header checkbox. The numbers 1
		// and 2 match the cases in the two-level onPopCheckedChanged.
		popType = new RadioGroupVerticalPop(mActivity, cb_exhibition_type0, cb_exhibition_type, 0);
		popType.setOnPopCheckedChangeListener(this);
		popTime = new RadioGroupVerticalPop2(mActivity, cb_exhibition_time0, cb_exhibition_time, 1);
		popTime.setOnPopCheckedChangeListener(this);
		popAddress = new RadioGroupVerticalPop2(mActivity, cb_exhibition_address0, cb_exhibition_address, 2);
		popAddress.setOnPopCheckedChangeListener(this);
	}

	private ImageView endView;

	/**
	 * Adds a back-to-top image to endLayout. It starts hidden and smooth-scrolls the list to
	 * position 0 when tapped.
	 */
	private void initEndView() {
		if (endView != null) {
			endLayout.removeView(endView);
			endView = null;
		}
		endView = new ImageView(getActivity());
		endView.setImageResource(R.drawable.return_top);
		endView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListView != null) {
					mListView.smoothScrollToPosition(0);
				}
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		endLayout.addView(endView, params);
		endView.setVisibility(View.GONE);
	}

	@Override
	public void getScrollY(int firstVisibleItem, int scrollY) {
		if (endView != null) {
			// The back-to-top button appears only after scrolling more than 3000.
			if (scrollY > 3000) {
				endView.setVisibility(View.VISIBLE);
			} else {
				endView.setVisibility(View.GONE);
			}
		}
		if (topView != null && headerView != null) {
			// The pinned bar shows whenever the list is past its second item. Otherwise it shows
			// once scrollY reaches twice the header height minus the bar height. For example, a
			// header of 500 and a bar of 120 give a threshold of 880.
			if (firstVisibleItem > 1) {
				topView.setVisibility(View.VISIBLE);
			} else {
				int topHeight = topView.getHeight();
				int headerHeight = headerView.getHeight();
				int h = headerHeight * 2 - topHeight;
				if (scrollY >= h) {
					topView.setVisibility(View.VISIBLE);
				} else {
					topView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored; only a box becoming checked opens a popup.
		if (isChecked) {
			View view = null;
			switch (buttonView.getId()) {
			// There is no break here on purpose. A pinned id sets view to topView and falls into
			// the shared case, so the popup anchors under the pinned bar. A header id leaves view
			// null, so headerView is used.
			case R.id.cb_exhibition_type0:
				view = topView;
			case R.id.cb_exhibition_type:
				// The popup is shown directly only if its options exist and it reports being
				// initialised. Otherwise the options are built and handed to the popup along with
				// the anchor view.
				if (types != null && popType.isInited()) {
					popType.showAsDown(view == null ? headerView : view);
				} else {
					getExhibitionType(view == null ? headerView : view);
				}
				break;
			case R.id.cb_exhibition_time0:
				view = topView;
			case R.id.cb_exhibition_time:
				if (times != null && popTime.isInited()) {
					popTime.showAsDown(view == null ? headerView : view);
				} else {
					getExhibitionTime(view == null ? headerView : view);
				}
				break;
			case R.id.cb_exhibition_address0:
				view = topView;
			case R.id.cb_exhibition_address:
				if (addresss != null && popAddress.isInited()) {
					popAddress.showAsDown(view == null ? headerView : view);
				} else {
					getExhibitionAddress(view == null ? headerView : view);
				}
				break;
			}
		}
	}

	// 参展类型
	private List<ExhibitionType> types;

	/**
	 * Builds the type options locally. "全部" sits at index 0 with an empty Guid, so a popup index
	 * maps straight into types in onPopCheckedChanged.
	 */
	private void getExhibitionType(View view) {
		types = new ArrayList<ExhibitionType>();

		types.add(new ExhibitionType("", "全部"));
		types.add(new ExhibitionType("0", "酒类"));
		types.add(new ExhibitionType("1", "食品饮料"));

		List<String> list = new ArrayList<String>();
		for (int i = 0; i < types.size(); i++) {
			list.add(types.get(i).t_Name);
		}
		popType.setList(list, view, false);
	}

	// 参看时间
	private List<ExhibitionTime> times;

	/**
	 * Builds a "不限" entry with no months, then 30 years. i = 0 gives 2017 and i = 29 gives 2046.
	 * Every year shares the same 12-entry month list. The local list shadows the field, and
	 * setExhibitionTime stores it into the field.
	 */
	private void getExhibitionTime(View view) {
		List<ExhibitionTime2> month = new ArrayList<ExhibitionTime2>();
		for (int i = 1; i < 13; i++) {
			month.add(new ExhibitionTime2(AtyUtils.formatInt(i), i + "月"));
		}
		List<ExhibitionTime> times = new ArrayList<ExhibitionTime>();
		times.add(new ExhibitionTime("", "不限", null));
		for (int i = 0; i < 30; i++) {
			times.add(new ExhibitionTime(2017 + i + "", (2017 + i) + "年", month));
		}
		setExhibitionTime(times, view);
	}

	/**
	 * Turns the time data into two-level popup beans in the same order, so the popup's index0 and
	 * index1 address times and its month list directly. An empty or null list leaves the popup
	 * untouched.
	 */
	private void setExhibitionTime(List<ExhibitionTime> times, View view) {
		this.times = times;
		if (times != null && times.size() > 0) {
			List<VerticalPopBean> datas = new ArrayList<VerticalPopBean>();
			for (int i = 0; i < times.size(); i++) {
				ExhibitionTime time = times.get(i);
				List<VerticalPopBean2> list = new ArrayList<VerticalPopBean2>();
				if (time.month != null && time.month.size() > 0) {
					for (int j = 0; j < time.month.size(); j++) {
						ExhibitionTime2 month = time.month.get(j);
						list.add(new VerticalPopBean2(month.Guid, month.t_Name));
					}
				}
				datas.add(new VerticalPopBean(time.Guid, time.t_Name, list));
			}
			popTime.setList(datas, view);
		}
	}

	// 展会省市
	private List<ExhibitionAddress> addresss;

	/**
	 * With no network this returns silently, and no popup is shown for the address filter.
	 */
	private void getExhibitionAddress(final View view) {
		if (!ZmNetUtils.isNetworkConnect(mActivity)) {
			return;
		}
		String url = "http://backend.example/WebService/City_WebService.asmx/getCitys";
		Map<String, String> params = API.getParams();

		ZmStringRequest request = new ZmStringRequest(url, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						AtyUtils.i("展会地点", result);
						// Only results that pass API.filterJson are parsed and shown; request
						// errors are only logged.
						if (API.filterJson(result)) {
							List<ExhibitionAddress> list = API.parseJson(
									result, ExhibitionAddress.class);
							setExhibitionAddress(list, view);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.e("展会地点", error);
					}
				});
		ZmNetUtils.request(request);
	}

	/**
	 * Puts a "不限" province first and a "不限" city at the head of each city list. Popup indices are
	 * therefore one larger than positions in addresss and city: the first real province appears at
	 * index 1.
	 */
	private void setExhibitionAddress(List<ExhibitionAddress> list, View view) {
		this.addresss = list;
		List<VerticalPopBean> datas = new ArrayList<VerticalPopBean>();
		datas.add(new VerticalPopBean("", "不限", null));
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ExhibitionAddress address = list.get(i);
				List<VerticalPopBean2> list2 = new ArrayList<VerticalPopBean2>();
				list2.add(new VerticalPopBean2("", "不限"));
				if (address.city != null && address.city.size() > 0) {
					for (int j = 0; j < address.city.size(); j++) {
						CityList city = address.city.get(j);
						list2.add(new VerticalPopBean2(city.CityID,
								city.CityName));
					}
				}
				datas.add(new VerticalPopBean(address.ProvinceID,
						address.ProvinceName, list2));
			}
		}
		popAddress.setList(datas, view);
	}

	// 参展类型
	@Override
	public void onPopCheckedChanged(int type, int index, String desc) {
		// The index is used directly, because types and the popup list share the same order, with
		// "全部" at 0.
		style = types.get(index).Guid;
		onRefresh();
	}

	// 参展时间、地点
	@Override
	public void onPopCheckedChanged(int type, int index0, int index1,
			String name0, String name1, CheckBox cb0, CheckBox cb1) {
		switch (type) {
		case 1:
			// The popup's chosen label decides the case. "不限" resets the button text and clears
			// date.
			if (TextUtils.equals(name0, "不限")) {
				cb0.setText("展会时间");
				cb1.setText("展会时间");
				date = "";
			} else {
				cb0.setText(name0 + name1);
				cb1.setText(name0 + name1);
				// The date is sent as the year Guid, a dash, and the month Guid, for example
				// "2018" + "-" + the month Guid.
				date = times.get(index0).Guid + "-"
						+ times.get(index0).month.get(index1).Guid;
			}
			break;
		case 2:
			if (TextUtils.equals(name0, "不限")) {
				cb0.setText("展会地点");
				cb1.setText("展会地点");
				provinceId = "";
				cityId = "";
			} else if (TextUtils.equals(name1, "不限")) {
				cb0.setText(name0);
				cb1.setText(name0);
				// The index is shifted by one to skip the prepended "不限" province. For example,
				// index0 = 2 reads addresss.get(1).
				provinceId = addresss.get(index0 - 1).ProvinceID;
				cityId = "";
			} else {
				cb0.setText(name1);
				cb1.setText(name1);
				provinceId = addresss.get(index0 - 1).ProvinceID;
				// index1 is shifted the same way, to skip the "不限" city that setExhibitionAddress
				// puts at the head of each city list.
				cityId = addresss.get(index0 - 1).city.get(index1 - 1).CityID;
			}
			break;
		}
		// Reloads the list so setParams sends the new filter values.
		onRefresh();

	}

	@Override
	protected void initListener() {
		mListView.setDividerHeight(0);
		super.initListener();
	}

	@Override
	public void initData() {
		// The carousel lives in the header, so it is only requested once the header exists.
		if (headerView != null) {
			getRollViewBean();
		}
		super.initData();
	}

	// 获取轮播图
	private void getRollViewBean() {
		// Hidden until images arrive. It stays hidden when there is no network or the request
		// fails.
		mShufflingFigure.setVisibility(View.GONE);

		if (!ZmNetUtils.isNetworkConnect(mActivity)) {
			return;
		}
		String url = "http://backend.example/WebService/LoopPic_WebService.asmx/GetLoopPic";
		Map<String, String> params = API.getParams("location", "4");
		params.put("userguid", API.getUserId());
		params.put("styleId", "");
		ZmStringRequest request = new ZmStringRequest(url, params,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String result) {
						AtyUtils.i("展会--轮播图", result);
						if (API.filterJson(result)) {
							List<RollViewBean> list = API.parseJson(result,
									RollViewBean.class);
							setRollViewBean(list);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						AtyUtils.e("展会--轮播图", error);
					}
				});
		ZmNetUtils.request(request);
	}

	/**
	 * Each image URL is the upload path prefix plus the item's t_Pic.
	 */
	private void setRollViewBean(final List<RollViewBean> list) {
		final List<String> images = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			RollViewBean data = list.get(i);
			images.add("http://backend.example/upload/images/"
					+ data.t_Pic);
		}
		mShufflingFigure.setVisibility(View.VISIBLE);
		mShufflingFigure.setPages(
				new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {
					@Override
					public ShufflingFigureHolder<String> createHolder() {
						return new UrlShufflingFigureHolder(mShufflingFigure);
					}

				}, images);
		mShufflingFigure
				.setOnItemClickListener(new OnShufflingFigureItemClickListener() {

					@Override
					public void onItemClick(int position) {
						// Items whose t_AssociateGuid is "0" do nothing when tapped. Others open
						// ShopDetailsActivity2 with that Guid as "id".
						if (!TextUtils.equals(
								list.get(position).t_AssociateGuid, "0")) {
							startActivity(new Intent(mActivity,
									ShopDetailsActivity2.class)
									.putExtra("id",
											list.get(position).t_AssociateGuid));
						}
					}
				});
		// Starts automatic paging with an interval of 5000.
		mShufflingFigure.startTurning(5000);
	}

	@Override
	public View setEmptyView() {
		return null;
	}

	@Override
	public void onItemClick(int position) {
	}

	@Override
	public boolean setRefreshMode() {
		return true;
	}

	@Override
	public CharSequence setNoDataMsg() {
		return null;
	}

	@Override
	public CharSequence setAllDataMsg() {
		return null;
	}

	@Override
	public boolean isShowToast() {
		return false;
	}

	@Override
	public String setUrl() {
		return "http://backend.example/WebService/Exhibition_WebService.asmx/GetExhibitionList";
	}

	@Override
	public Map<String, String> setParams() {
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("style", style);
		params.put("date", date);
		params.put("provinceId", provinceId);
		params.put("cityId", cityId);
		params.put("districtId", districtId);
		// Page comes from the base class's pageindex, and each page asks for 10 items.
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<ExhibitionList> filterResponse(String result) {
		// Returns null when API.filterJson rejects the response.
		return API.filterJson(result) ? API
				.parseJson(result, ExhibitionList.class) : null;
	}

}
