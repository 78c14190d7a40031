/*
 * Shows one channel's goods as a two-column grid that can be refreshed and paged. Above the grid
 * sits a header with a carousel and a filter bar for sort order, province, production area and
 * style. A second copy of that filter bar is pinned above the grid and appears once the header
 * scrolls away. Every filter choice is stored in a field that setParams sends with the goods
 * request, and each choice then calls onRefresh. The channel has to be in the fragment's arguments
 * before onCreate, because the popups, the carousel request and the goods request all read
 * channel.id.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.GoodsListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.Channel;
import cn.melvirio.hahaxia.bean.GoodsList;
import cn.melvirio.hahaxia.bean.ProduceArea;
import cn.melvirio.hahaxia.bean.ProviceList;
import cn.melvirio.hahaxia.bean.RollViewBean;
import cn.melvirio.hahaxia.dialog.ChooseChannelStyleDialog;
import cn.melvirio.hahaxia.fragment.RefreshHeaderGridViewFragment;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.popwin.RadioGroupVerticalPop;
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

/**
 * Acts as the listener for its own checkboxes, style buttons, style dialog and popups, so both
 * filter bars lead into the same handlers and share the same filter state.
 */
public class ChannelFragment extends RefreshHeaderGridViewFragment<GoodsList> implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener,
		ChooseChannelStyleDialog.OnChooseChannelStyleListener, RadioGroupVerticalPop.OnPopCheckedChangeListener {

	private View headerView;
	private ShufflingFigure<String> mShufflingFigure;
	/**
	 * Filter controls in the scrolling header. The fields ending in 0 are the same controls in the
	 * pinned top bar.
	 */
	private CheckBox cb_channel_sort, cb_channel_provice, cb_channel_city;
	private TextView tv_channel_style;

	private View topView;
	private CheckBox cb_channel_sort0, cb_channel_provice0, cb_channel_city0;
	private TextView tv_channel_style0;

	private ImageView endView;// 返回顶部

	private ChooseChannelStyleDialog dialogChoose;
	/**
	 * One popup per filter serves both bars. Each is given the top-bar and header checkbox
	 * together with the type number it later reports back to onPopCheckedChanged.
	 */
	private RadioGroupVerticalPop popSort, popProvice, popArea;

	private List<String> sorts;
	private List<ProviceList> provices;
	private List<ProduceArea> areas;
	/**
	 * An empty string means no filter. It is sent as-is in setParams and is restored whenever the
	 * user picks the no-limit entry.
	 */
	private String provice_id = "", area_id = "";
	/**
	 * Ids chosen in the style dialog. They stay empty until the dialog reports a choice.
	 */
	private String item1Id = "", item2Id = "", item3Id = "";
	private int types;// 排序类型（0：智能排序，1：时间排序）

	public Channel channel;

	public ChannelFragment() {
	}

	public ChannelFragment(Channel channel) {
		this.channel = channel;
		// Kept in the arguments too, for the copy the system rebuilds with the no-argument constructor.
		Bundle args = new Bundle();
		args.putSerializable("channel", channel);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the field with the copy from the arguments, so a fragment the system rebuilds
		// ends up with the same channel as one made with the channel constructor.
		channel = (Channel) getArguments().getSerializable("channel");
	}

	@Override
	public int initHorizontalSpacing() {
		return dip2Px(5);
	}

	@Override
	public int initVerticalSpacing() {
		return dip2Px(5);
	}

	@Override
	public int initNumColumns() {
		return 2;
	}

	@Override
	public ZmAdapter<GoodsList> setAdapter() {
		// The header must be built before the top bar, because initTopView passes the header
		// checkboxes to the popups and would otherwise pass null.
		initHeaderView();
		initTopView();
		initEndView();
		GoodsListAdapter adapter = new GoodsListAdapter(getActivity(), dataList);
		adapter.setHideView(mHeaderGridView);
		return adapter;
	}

	@Override
	protected void initListener() {
		mHeaderGridView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBgLighterGray));
		super.initListener();
	}

	private void initHeaderView() {
		// Removes any header built by an earlier call, so calling this again replaces the header
		// rather than stacking a second one.
		if (headerView != null) {
			mHeaderGridView.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(getActivity(), R.layout.fragment_channel_header, null);
		mShufflingFigure = (ShufflingFigure<String>) headerView.findViewById(R.id.mShufflingFigure);
		cb_channel_sort = (CheckBox) headerView.findViewById(R.id.cb_channel_sort);
		cb_channel_provice = (CheckBox) headerView.findViewById(R.id.cb_channel_provice);
		cb_channel_city = (CheckBox) headerView.findViewById(R.id.cb_channel_city);
		tv_channel_style = (TextView) headerView.findViewById(R.id.tv_channel_style);
		cb_channel_sort.setOnCheckedChangeListener(this);
		cb_channel_provice.setOnCheckedChangeListener(this);
		cb_channel_city.setOnCheckedChangeListener(this);
		tv_channel_style.setOnClickListener(this);
		mHeaderGridView.addHeaderView(headerView);
	}

	private void initTopView() {
		// Removes the previous pinned bar, matching how initHeaderView replaces the header.
		if (topView != null) {
			rootLayout.removeView(topView);
			topView = null;
		}
		topView = View.inflate(getActivity(), R.layout.fragment_channel_top0, null);
		cb_channel_sort0 = (CheckBox) topView.findViewById(R.id.cb_channel_sort0);
		cb_channel_provice0 = (CheckBox) topView.findViewById(R.id.cb_channel_provice0);
		cb_channel_city0 = (CheckBox) topView.findViewById(R.id.cb_channel_city0);
		tv_channel_style0 = (TextView) topView.findViewById(R.id.tv_channel_style0);
		cb_channel_sort0.setOnCheckedChangeListener(this);
		cb_channel_provice0.setOnCheckedChangeListener(this);
		cb_channel_city0.setOnCheckedChangeListener(this);
		tv_channel_style0.setOnClickListener(this);
		rootLayout.addView(topView,
				new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, dip2Px(33)));
		// INVISIBLE rather than GONE keeps the bar's space in the layout, and getScrollY reads its
		// height.
		topView.setVisibility(View.INVISIBLE);
		dialogChoose = new ChooseChannelStyleDialog(getActivity());
		// channel must be set before the adapter is built, because channel.id is read here. onCreate
		// takes it from the arguments.
		dialogChoose.getChooseChannelStyle(channel.id);
		dialogChoose.setOnChooseChannelStyleListener(this);
		// The last argument is the type number the popup reports back: 0 for sort, 1 for province,
		// 2 for area.
		popSort = new RadioGroupVerticalPop(mActivity, cb_channel_sort0, cb_channel_sort, 0);
		popSort.setOnPopCheckedChangeListener(this);
		popProvice = new RadioGroupVerticalPop(mActivity, cb_channel_provice0, cb_channel_provice, 1);
		popProvice.setOnPopCheckedChangeListener(this);
		popArea = new RadioGroupVerticalPop(mActivity, cb_channel_city0, cb_channel_city, 2);
		popArea.setOnPopCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a change to checked opens a popup, and unchecking does nothing here. Each top-bar
		// case sets view to topView and then falls through into the matching header case. So a
		// null view means the header was tapped, and the popup is placed under whichever bar was
		// used. The first tap loads the list, and later taps show the popup that is already
		// filled.
		if (isChecked) {
			View view = null;
			switch (buttonView.getId()) {
			case R.id.cb_channel_sort0:
				view = topView;
			case R.id.cb_channel_sort:
				if (sorts != null && popSort.isInited()) {
					popSort.showAsDown(view == null ? headerView : view);
				} else {
					getSort(view == null ? headerView : view);
				}
				break;
			case R.id.cb_channel_provice0:
				view = topView;
			case R.id.cb_channel_provice:
				if (provices != null && popProvice.isInited()) {
					popProvice.showAsDown(view == null ? headerView : view);
				} else {
					getProvices(view == null ? headerView : view);
				}
				break;
			case R.id.cb_channel_city0:
				view = topView;
			case R.id.cb_channel_city:
				if (areas != null && popArea.isInited()) {
					popArea.showAsDown(view == null ? headerView : view);
				} else {
					getProduceAreas(view == null ? headerView : view);
				}
				break;
			}
		}
	}

	/**
	 * 获取排序方式
	 * 
	 * @param view
	 */
	private void getSort(View view) {
		// The list is fixed. Its positions match the types values: 0 is smart sort and 1 is time
		// sort.
		sorts = new ArrayList<>();
		sorts.add("智能排序");
		sorts.add("时间排序");
		popSort.setList(sorts, view, false);
	}

	/**
	 * 获取省份
	 * 
	 * @param view
	 */
	private void getProvices(final View view) {
		// Nothing is requested while offline, and a failed request is only logged, so the popup
		// stays unfilled. The next check then tries again because popProvice is not yet inited.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams();
			ZmStringRequest request = new ZmStringRequest(
					"http://backend.example/WebService/City_WebService.asmx/GetProvince", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取省份", response);
							if (API.filterJson(response)) {
								provices = API.parseJson(response, ProviceList.class);
								List<String> list = new ArrayList<>();
								// The no-limit entry takes position 0, which shifts every province
								// one place. onPopCheckedChanged therefore subtracts one.
								list.add("不限");
								for (int i = 0; i < provices.size(); i++) {
									list.add(provices.get(i).ProvinceName);
								}
								popProvice.setList(list, view, false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取省份", error);
						}
					});
			ZmNetUtils.request(request);
		}
	}

	/**
	 * 获取产地
	 * 
	 * @param view
	 */
	private void getProduceAreas(final View view) {
		// Same steps as getProvices, using the production-area service and t_Name labels.
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			Map<String, String> params = API.getParams();
			ZmStringRequest request = new ZmStringRequest(
					"http://backend.example/WebService/ProduceArea_WebService.asmx/GetProduceArea", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("获取产地", response);
							if (API.filterJson(response)) {
								areas = API.parseJson(response, ProduceArea.class);
								List<String> list = new ArrayList<>();
								list.add("不限");
								for (int i = 0; i < areas.size(); i++) {
									list.add(areas.get(i).t_Name);
								}
								popArea.setList(list, view, false);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("获取产地", error);
						}
					});
			ZmNetUtils.request(request);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_channel_style0:
		case R.id.tv_channel_style:
			dialogChoose.showDialog();
			break;
		}
	}

	@Override
	public void getChannelStyle(String item1Id, String item2Id, String item3Id) {
		this.item1Id = item1Id;
		this.item2Id = item2Id;
		this.item3Id = item3Id;
		onRefresh();
	}

	@Override
	public void onPopCheckedChanged(int type, int position, String text) {
		switch (type) {
		case 0:
			// 排序
			types = position;
			break;
		case 1:
			// 省份
			if (TextUtils.equals(text, "不限")) {
				provice_id = "";
				cb_channel_provice0.setText("省份");
				cb_channel_provice.setText("省份");
			} else {
				// Position 0 is the no-limit entry, so position 3 means provices.get(2).
				provice_id = provices.get(position - 1).ProvinceID;
			}
			break;
		case 2:
			// 产地
			if (TextUtils.equals(text, "不限")) {
				area_id = "";
				cb_channel_city0.setText("产地");
				cb_channel_city.setText("产地");
			} else {
				area_id = areas.get(position - 1).Id;
			}
			break;
		}
		// Runs for every type, so any popup choice reloads the goods with the updated parameters.
		onRefresh();
	}

	/**
	 * 初始化返回顶部视图
	 */
	private void initEndView() {
		if (endView != null) {
			endLayout.removeView(endView);
			endView = null;
		}
		// A back-to-top button, hidden until getScrollY shows it. Tapping it scrolls the grid back
		// to the first position.
		endView = new ImageView(getActivity());
		endView.setImageResource(R.drawable.return_top);
		endView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mHeaderGridView != null) {
					mHeaderGridView.smoothScrollToPositionFromTop(0, 0);
				}
			}
		});
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 0, 0, 0);
		endLayout.addView(endView, params);
		endView.setVisibility(View.GONE);
	}

	@Override
	public void getScrollY(int firstVisible, int y) {
		if (endView != null) {
			// The back-to-top button appears only after the grid has scrolled more than 3000
			// pixels.
			if (y > 3000) {
				endView.setVisibility(View.VISIBLE);
			} else {
				endView.setVisibility(View.GONE);
			}
		}
		if (topView != null && headerView != null) {
			// When the first visible position is beyond 1, the header is treated as scrolled away
			// and the pinned bar is shown without measuring.
			if (firstVisible > 1) {
				topView.setVisibility(View.VISIBLE);
			} else {
				// Otherwise the pinned bar appears once the scroll covers the header height minus
				// the bar height. For example, with a 400 px header and a 100 px bar it shows from
				// y = 300, which is where the header's own filter bar slides under the pinned one.
				int h1 = topView.getHeight();
				int h2 = headerView.getHeight();
				int h = h2 - h1;
				if (y >= h) {
					topView.setVisibility(View.VISIBLE);
				} else {
					topView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onItemClick(int position) {

	}

	@Override
	public View setEmptyView() {
		return null;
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
	public void initData() {
		// The carousel is only requested once setAdapter has built the header, because it needs
		// mShufflingFigure. The goods list then loads through the base class.
		if (headerView != null) {
			getRollViewBean();
		}
		super.initData();
	}

	/**
	 * 获取轮播图
	 */
	private void getRollViewBean() {
		// Hidden until a response arrives, so a failed, filtered or offline request leaves no
		// empty carousel on screen.
		mShufflingFigure.setVisibility(View.GONE);
		if (ZmNetUtils.isNetworkConnect(mActivity)) {
			// Location 2, together with the user id and the channel's style id, picks the loop
			// pictures for this channel.
			Map<String, String> params = API.getParams("location", "2");
			params.put("userguid", API.getUserId());
			params.put("styleId", channel.id);
			AtyUtils.i("频道--轮播图", params.toString());
			ZmStringRequest request = new ZmStringRequest(
					"http://backend.example/WebService/LoopPic_WebService.asmx/GetLoopPic", params,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							AtyUtils.i("频道--轮播图", response);
							if (API.filterJson(response)) {
								List<RollViewBean> list = API.parseJson(response, RollViewBean.class);
								setRollViewBean(list);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							AtyUtils.e("频道--轮播图", error);
						}
					});
			ZmNetUtils.request(request);
		}
	}

	/**
	 * 设置轮播图
	 * 
	 * @param list
	 */
	private void setRollViewBean(final List<RollViewBean> list) {
		List<String> images = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			RollViewBean data = list.get(i);
			// Each picture name is added to the upload path to make a full URL, keeping the order
			// of the list.
			images.add("http://backend.example/upload/images/" + data.t_Pic);
		}
		mShufflingFigure.setVisibility(View.VISIBLE);
		mShufflingFigure.setPages(new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {

			@Override
			public ShufflingFigureHolder<String> createHolder() {
				return new UrlShufflingFigureHolder(mShufflingFigure);
			}
		}, images);
		mShufflingFigure.setOnItemClickListener(new OnShufflingFigureItemClickListener() {

			@Override
			public void onItemClick(int position) {
				// An associate guid of "0" marks a picture with no linked item, so the tap does
				// nothing. Any other value opens the details screen with that guid as its id.
				if (!TextUtils.equals(list.get(position).t_AssociateGuid, "0")) {
					startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id",
							list.get(position).t_AssociateGuid));
				}
			}
		});
		// Pages turn every 5000 ms, which is five seconds.
		mShufflingFigure.startTurning(5000L);
	}

	@Override
	public String setUrl() {
		return "http://backend.example/WebService/Goods_WebService.asmx/GetGoodsList";
	}

	@Override
	public Map<String, String> setParams() {
		// Every filter field is sent on each request, with empty strings for filters not in use.
		// The filters this screen does not offer, such as shop, city, district and key, are always
		// sent as empty strings.
		Map<String, String> params = API.getParams("userGuid", API.getUserId());
		params.put("shopGuid", "");
		params.put("provinceId", provice_id);
		params.put("cityId", "");
		params.put("districtId", "");
		params.put("produceareaId", area_id);
		params.put("styleId", channel.id);
		params.put("item1Id", item1Id);
		params.put("item2Id", item2Id);
		params.put("item3Id", item3Id);
		params.put("key", "");
		// pageindex is kept by the base class. Together with the fixed page size of 10, it picks
		// which block of goods is returned.
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		params.put("types", types + "");
		return params;
	}

	@Override
	public List<GoodsList> filterResponse(String json) {
		// Returns null when filterJson rejects the response, rather than an empty list.
		if (API.filterJson(json)) {
			return API.parseJson(json, GoodsList.class);
		}
		return null;
	}

}
