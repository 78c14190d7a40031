/*
 * Shows one market area: a header with the area's picture carousel, name and decoded profile,
 * above a paged list of the markets in that area. The area bean comes from the constructor and is
 * restored from the arguments in onCreate. setAdapter builds the header, and initData fills it
 * straight from the bean without a network call before handing the market list to the base class.
 * The base class pages that list through setUrl, setParams and filterResponse, using the area's
 * Guid.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.MarketCityAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.bean.MarketAreaList;
import cn.melvirio.hahaxia.bean.MarketCity;
import cn.melvirio.hahaxia.fragment.RefreshListViewFragment;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.AllTextView;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import com.alibaba.fastjson.JSON;

import io.valuesfeng.picker.ShowBigImageListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MarketProviceFragment extends RefreshListViewFragment<MarketCity> {

	/**
	 * The area shown. Its pics, t_AreaName and t_Profile fill the header, and its Guid filters the
	 * list.
	 */
	private MarketAreaList dataBean;
	private View headerView;
	private ShufflingFigure<String> mShufflingFigure;
	private TextView tv_market_content_name;
	private AllTextView tv_market_content;
	
	public MarketProviceFragment() {
	}
	
	public MarketProviceFragment(MarketAreaList dataBean) {
		super();
		this.dataBean = dataBean;
		// Kept in the arguments too, for the copy the system rebuilds with the no-argument constructor.
		Bundle args = new Bundle();
		args.putSerializable("dataBean", dataBean);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires the arguments bundle from the one-argument constructor, and replaces the field
		// with the bean stored there.
		dataBean = (MarketAreaList) getArguments().getSerializable("dataBean");
	}

	@Override
	public ZmAdapter<MarketCity> setAdapter() {
		initHeaderView();
		return new MarketCityAdapter(getActivity(), dataList);
	}
	
	private void initHeaderView() {
		// Removing the old header keeps a repeated setAdapter call from stacking a second one.
		if (headerView != null) {
			mListView.removeHeaderView(headerView);
			headerView = null;
		}
		headerView = View.inflate(getActivity(), R.layout.fragment_market_provice_header, null);
		mShufflingFigure = (ShufflingFigure<String>) headerView.findViewById(R.id.mShufflingFigure);
		tv_market_content_name = (TextView) headerView.findViewById(R.id.tv_market_content_name);
		tv_market_content = (AllTextView) headerView.findViewById(R.id.tv_market_content);
		mListView.addHeaderView(headerView);
	}

	@Override
	protected void initListener() {
		mListView.setDividerHeight(0);
		super.initListener();
	}

	@Override
	public void initData() {
		// The header is filled only after setAdapter has created its views.
		if (headerView != null) {
			getMarketProvice();
		}
		super.initData();
	}

	private void getMarketProvice() {
		// No request is made; the header comes only from the bean already held.
		setMarketProvice(dataBean);
	}
	
	private void setMarketProvice(final MarketAreaList bean) {
		dataBean = bean;
		
		// Defaults are set first. A null bean or a bean without pictures then shows a hidden
		// carousel, the plain "简介" title and empty text instead of values left from before.
		mShufflingFigure.setVisibility(View.GONE);
		tv_market_content_name.setText("简介");
		tv_market_content.setContentText("");
		
		if (bean != null) {
			if (bean.pics != null && bean.pics.size() > 0) {
				// Example: three pics give three pages, and a tap on page 1 opens the viewer at
				// page 1 over the same three URLs.
				final List<String> images = new ArrayList<String>();
				for (int i = 0; i < bean.pics.size(); i++) {
					images.add("http://backend.example/upload/images/" + bean.pics.get(i).t_PicUrl);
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
						// The whole URL list goes to the viewer as a JSON string, with the tapped
						// position as the starting page.
						startActivity(
								new Intent(mActivity, ShowBigImageListActivity.class)
										.putExtra("page", position)
										.putExtra("ImageList", JSON.toJSONString(images)));
					}
				});
				mShufflingFigure.startTurning(5000);
			}
			tv_market_content_name.setText(bean.t_AreaName + "简介");
			// t_Profile is passed through AtyUtils.base64ToText with true before it is shown.
			tv_market_content.setContentText(AtyUtils.base64ToText(bean.t_Profile,true));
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
	public String setUrl() {
		return "http://backend.example/WebService/Market_WebService.asmx/GetMarketList";
	}

	@Override
	public Map<String, String> setParams() {
		// dataBean must be non-null here; onCreate takes it from the arguments, and initData does
		// not check it.
		Map<String, String> params = API.getParams("marketAreaGuid", dataBean.Guid);
		params.put("Page", pageindex + "");
		params.put("pageSize", "10");
		return params;
	}

	@Override
	public List<MarketCity> filterResponse(String json) {
		List<MarketCity> data = null;
		if (API.filterJson(json)) {
			data = API.parseJson(json, MarketCity.class);
		}
		return data;
	}
}
