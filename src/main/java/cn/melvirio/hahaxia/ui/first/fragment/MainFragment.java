/*
 * Builds the home screen: a pull-to-refresh grid of location-based entries, requested ten per
 * page, under a large header of carousels, text tickers and image tiles. The type value decides
 * between a one-column merchant layout and a two-column goods layout with 5 dp gaps. setAdapter
 * re-inflates the header and the back-to-top button, and initData calls getHeaderData when a
 * header exists, which starts one request per header section while the base class loads the list.
 * Each section first hides its views, then shows and fills the slots its response covers, tagging
 * image tiles with their MainIndexList under key -1. onClick reads those tags to open shop or
 * goods screens, so the view fields bound in initHeaderView are the state every method here
 * shares.
 */
package cn.melvirio.hahaxia.ui.first.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.MainActivity;
import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.adapter.MainLikeListAdapter;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.IndexTopicList;
import cn.melvirio.hahaxia.bean.MainIndexList;
import cn.melvirio.hahaxia.bean.MainLikeList;
import cn.melvirio.hahaxia.bean.RollViewBean;
import cn.melvirio.hahaxia.bean.SystemMsgList;
import cn.melvirio.hahaxia.fragment.RefreshHeaderGridViewFragment;
import cn.melvirio.hahaxia.listener.UrlShufflingFigureHolder;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.net.ZmNetUtils;
import cn.melvirio.hahaxia.net.ZmStringRequest;
import cn.melvirio.hahaxia.ui.MyWebViewActivity;
import cn.melvirio.hahaxia.ui.first.activity.ExhibitionListActivity;
import cn.melvirio.hahaxia.ui.first.activity.MainGoodsListActivity;
import cn.melvirio.hahaxia.ui.first.activity.MainShopListActivity;
import cn.melvirio.hahaxia.ui.first.activity.MarketAThreadActivity;
import cn.melvirio.hahaxia.ui.first.activity.ShopDetailsActivity2;
import cn.melvirio.hahaxia.ui.first.activity.TogetherSetOutActivity;
import cn.melvirio.hahaxia.ui.fourth.FourthFragment;
import cn.melvirio.hahaxia.ui.fourth.activity.AddDynamicActivity2;
import cn.melvirio.hahaxia.ui.fourth.activity.DynamicDetailsActivity;
import cn.melvirio.hahaxia.ui.third.activity.SystemMsgListActivity;
import cn.melvirio.hahaxia.utils.AtyUtils;
import cn.melvirio.hahaxia.widget.image.SuperImageView;
import cn.melvirio.hahaxia.widget.pager.UpRollViewFlipper;
import cn.melvirio.hahaxia.widget.shuffling.figure.ShufflingFigure;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolder;
import cn.melvirio.hahaxia.widget.shuffling.holder.ShufflingFigureHolderCreator;
import cn.melvirio.hahaxia.widget.shuffling.listener.OnShufflingFigureItemClickListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
@SuppressLint("InflateParams")
public class MainFragment extends RefreshHeaderGridViewFragment<MainLikeList> implements OnClickListener {

    /**
     * Read by every layout hook below. A value other than 0 or 1 matches no switch case, which
     * leaves zero spacing, one column and a layout id of 0.
     */
    private int type;// 0商家列表、1商品列表

    /**
     * The system rebuilds the page with this constructor; onCreate then takes type from the
     * arguments.
     */
    public MainFragment() {
    }

    /**
     * Sets the field at once, so hooks that run before onCreate already see the chosen mode.
     */
    public MainFragment(int type) {
        this.type = type;
        // Kept in the arguments too, for the copy the system rebuilds with the no-argument constructor.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment must have an arguments Bundle, because getArguments()
        // returning null would throw here. A Bundle without the "type" key yields 0, the merchant
        // layout.
        type = getArguments().getInt("type");
    }

    /**
     * Merchant mode keeps rows flush. Goods mode puts 5 dp, converted to pixels by
     * AtyUtils.dip2px, between its two columns. The vertical hook below follows the same rule.
     */
    @Override
    public int initHorizontalSpacing() {
        int horizontalSpacing = 0;
        switch (type) {
            case 0:
                horizontalSpacing = 0;
                break;
            case 1:
                horizontalSpacing = AtyUtils.dip2px(mActivity, 5);
                break;
        }
        return horizontalSpacing;
    }

    /**
     * Pairs with initHorizontalSpacing, so goods tiles get equal gaps on both axes while merchant
     * rows touch.
     */
    @Override
    public int initVerticalSpacing() {
        int verticalSpacing = 0;
        switch (type) {
            case 0:
                verticalSpacing = 0;
                break;
            case 1:
                verticalSpacing = AtyUtils.dip2px(mActivity, 5);
                break;
        }
        return verticalSpacing;
    }

    /**
     * One column of merchant rows, or two columns of goods tiles. This must agree with the item
     * layout chosen in setAdapter.
     */
    @Override
    public int initNumColumns() {
        int numColumns = 1;
        switch (type) {
            case 0:
                numColumns = 1;
                break;
            case 1:
                numColumns = 2;
                break;
        }
        return numColumns;
    }

    /**
     * Besides choosing the row layout, this rebuilds the header and the back-to-top view on each
     * call, so the header fields always point at views from the latest inflation.
     */
    @Override
    public ZmAdapter<MainLikeList> setAdapter() {
        int layoutId = 0;
        switch (type) {
            case 0:
                layoutId = R.layout.item_merchant_list;
                break;
            case 1:
                layoutId = R.layout.item_goods_list;
                break;
        }
        // The header has to exist before initData checks headerView and fetches header data. The
        // end view is recreated alongside it so the two stay in step.
        initHeaderView();
        initEndView();
        // The adapter shares the base class's dataList, so list pages loaded later show up through
        // this same adapter.
        MainLikeListAdapter adapter = new MainLikeListAdapter(getActivity(), dataList, layoutId, type);
        // Only goods mode hands the grid and the header view to the adapter through setHideView.
        // Merchant mode passes neither.
        if (type == 1) {
            adapter.setHideView(mHeaderGridView);
            adapter.setHideView(headerView);
        }
        return adapter;
    }

    /**
     * Returning null supplies no dedicated empty view. Together with the null messages and
     * isShowToast returning false below, an empty list shows no placeholder or text.
     */
    @Override
    public View setEmptyView() {
        return null;
    }

    /**
     * Returning true selects the base class's refresh mode for this grid.
     */
    @Override
    public boolean setRefreshMode() {
        return true;
    }

    /**
     * Null means no text is supplied for the no-data case.
     */
    @Override
    public CharSequence setNoDataMsg() {
        return null;
    }

    /**
     * Null means no text is supplied when every page has been loaded.
     */
    @Override
    public CharSequence setAllDataMsg() {
        return null;
    }

    /**
     * False keeps the base class from showing toasts for this list.
     */
    @Override
    public boolean isShowToast() {
        return false;
    }

    @Override
    public String setUrl() {
        // Endpoint of the paged list below the header. setParams supplies the user, the
        // coordinates, the page number and the page size for it.
        return "http://api.example/WebService/Index_WebService.asmx/GetIndexLike";
    }

    @Override
    public Map<String, String> setParams() {
        // Coordinates are sent as strings by concatenating them with an empty string, so a
        // latitude of 31.2 is sent as "31.2".
        Map<String, String> map = API.getParams("userGuid", API.getUserId());
        map.put("lat", "" + MyApplication.latitude);
        map.put("lng", "" + MyApplication.longitude);
        // pageindex belongs to the base class. Each load-more call therefore asks for the next
        // page, and the base class sets the value before this map is built.
        map.put("Page", "" + pageindex);
        // The page size is fixed at 10. Changing it changes only how many rows each request asks
        // for.
        map.put("pageSize", "10");
        return map;
    }

    /**
     * Converts a raw body into list rows. When API.filterJson rejects the body the result is null,
     * not an empty list, and the base class receives that null.
     */
    @Override
    public List<MainLikeList> filterResponse(String response) {
        if (API.filterJson(response)) {
            return API.parseJson(response, MainLikeList.class);
        }
        return null;
    }

    /**
     * Header requests go out before the base class starts loading the list. If setAdapter has not
     * yet built headerView, header fetching is skipped on this call.
     */
    @Override
    public void initData() {
        if (headerView != null) {
            getHeaderData();// 获取头部布局数据
        }
        super.initData();
    }

    @Override
    protected void initListener() {
        // The grid gets a light gray background before the base class wires its own listeners.
        // getActivity() must be attached at this point.
        mHeaderGridView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorBgLighterGray));
        super.initListener();
    }

    /**
     * Left empty, so a row tap reported through the base class's item callback has no effect here.
     */
    @Override
    public void onItemClick(int position) {
    }

    /************************************* 头部布局的view *************************************/

    private View headerView;// 头部布局
    /**
     * The top banner carousel. getRollViewBean(0) hides it, and setRollViewBean shows it again
     * only when the server returns pictures.
     */
    private ShufflingFigure<String> mShufflingFigure;// 轮播图
    /**
     * Ticker of one-line system message titles, filled by setUpRollViewBean and kept INVISIBLE
     * until that data arrives.
     */
    private UpRollViewFlipper flipper;// 向上滚动的轮播图
    /**
     * Ticker of topic cards with an avatar, a nickname and decoded content, filled by
     * setUpRollViewBean1.
     */
    private UpRollViewFlipper flipper1;// 向上滚动的轮播图
    /**
     * Tapping this switches MainActivity to its fourth tab; see the ll_number case in onClick.
     */
    private LinearLayout ll_number;// 同行求货
    /**
     * Shows the Count value from getTongHangCount. The view is not cleared before a new request,
     * so a failed request leaves the previous text in place.
     */
    private TextView tv_number;// 同行求货数目
    /**
     * Opens AddDynamicActivity2 with a title extra; see onClick.
     */
    private TextView tv_publish;// 发布动态

    /**
     * 初始化头部布局的view
     */
    private void initHeaderView() {
        // Removing the earlier header first keeps the grid from stacking another copy each time
        // setAdapter runs.
        if (headerView != null) {
            mHeaderGridView.removeHeaderView(headerView);
            headerView = null;
        }
        // Inflated with a null parent, which is why the class suppresses the InflateParams lint.
        // The grid supplies layout params when addHeaderView attaches it.
        headerView = View.inflate(getActivity(), R.layout.fragment_main_top, null);

        // Every lookup below assumes fragment_main_top contains the id. A missing id leaves the
        // field null, and the next setOnClickListener or setVisibility on it throws.
        mShufflingFigure = (ShufflingFigure<String>) headerView.findViewById(R.id.mShufflingFigure);// 轮播图
        flipper = (UpRollViewFlipper) headerView.findViewById(R.id.flipper);// 向上滚动的轮播图
        ll_number = (LinearLayout) headerView.findViewById(R.id.ll_number);// 同行求货
        tv_number = (TextView) headerView.findViewById(R.id.tv_number);// 同行求货数目
        flipper1 = (UpRollViewFlipper) headerView.findViewById(R.id.flipper1);// 向上滚动的轮播图
        tv_publish = (TextView) headerView.findViewById(R.id.tv_publish);// 发布动态
        // Both route into onClick(View), which dispatches by id.
        ll_number.setOnClickListener(this);
        tv_publish.setOnClickListener(this);

        // The ticker logo has its own anonymous listener and opens the system message list
        // directly, without going through onClick.
        headerView.findViewById(R.id.flipper_logo).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, SystemMsgListActivity.class));
            }
        });

        // 一起出发、展会、市场一线
        iv_main1 = (ImageView) headerView.findViewById(R.id.iv_main1);
        // getMainImage gives the three entry tiles their default images, and onClick maps each one
        // to its own activity.
        iv_main1.setOnClickListener(this);
        iv_main2 = (ImageView) headerView.findViewById(R.id.iv_main2);
        iv_main2.setOnClickListener(this);
        iv_main3 = (ImageView) headerView.findViewById(R.id.iv_main3);
        iv_main3.setOnClickListener(this);

        // 酒类专区--名酒典范
        iv_wine1 = (ImageView) headerView.findViewById(R.id.iv_wine1);
        // Slots 1 to 6 of this block get their image and MainIndexList tag in getWineImage1.
        // onClick opens the shop list for them.
        iv_wine1.setOnClickListener(this);
        iv_wine1_1 = (ImageView) headerView.findViewById(R.id.iv_wine1_1);
        iv_wine1_1.setOnClickListener(this);
        iv_wine1_2 = (ImageView) headerView.findViewById(R.id.iv_wine1_2);
        iv_wine1_2.setOnClickListener(this);
        iv_wine1_3 = (ImageView) headerView.findViewById(R.id.iv_wine1_3);
        iv_wine1_3.setOnClickListener(this);
        iv_wine1_4 = (ImageView) headerView.findViewById(R.id.iv_wine1_4);
        iv_wine1_4.setOnClickListener(this);
        iv_wine1_5 = (ImageView) headerView.findViewById(R.id.iv_wine1_5);
        iv_wine1_5.setOnClickListener(this);
        iv_wine1_6 = (ImageView) headerView.findViewById(R.id.iv_wine1_6);
        iv_wine1_6.setOnClickListener(this);

        // 酒类专区--全球美酒
        iv_wine2 = (ImageView) headerView.findViewById(R.id.iv_wine2);
        // Slots 1 to 4 are filled by getWineImage2. Their taps open the goods list with the tagged
        // row.
        iv_wine2.setOnClickListener(this);
        iv_wine2_1 = (ImageView) headerView.findViewById(R.id.iv_wine2_1);
        iv_wine2_1.setOnClickListener(this);
        iv_wine2_2 = (ImageView) headerView.findViewById(R.id.iv_wine2_2);
        iv_wine2_2.setOnClickListener(this);
        iv_wine2_3 = (ImageView) headerView.findViewById(R.id.iv_wine2_3);
        iv_wine2_3.setOnClickListener(this);
        iv_wine2_4 = (ImageView) headerView.findViewById(R.id.iv_wine2_4);
        iv_wine2_4.setOnClickListener(this);

        // 酒类专区--大众美酒
        iv_wine3 = (ImageView) headerView.findViewById(R.id.iv_wine3);
        // Slots 1 to 5 are filled by getWineImage3, and location-6 rows from the same response
        // feed mShufflingFigure1.
        iv_wine3.setOnClickListener(this);
        iv_wine3_1 = (ImageView) headerView.findViewById(R.id.iv_wine3_1);
        iv_wine3_1.setOnClickListener(this);
        iv_wine3_2 = (ImageView) headerView.findViewById(R.id.iv_wine3_2);
        iv_wine3_2.setOnClickListener(this);
        iv_wine3_3 = (ImageView) headerView.findViewById(R.id.iv_wine3_3);
        iv_wine3_3.setOnClickListener(this);
        iv_wine3_4 = (ImageView) headerView.findViewById(R.id.iv_wine3_4);
        iv_wine3_4.setOnClickListener(this);
        iv_wine3_5 = (ImageView) headerView.findViewById(R.id.iv_wine3_5);
        iv_wine3_5.setOnClickListener(this);
        rl_wine_pager = (RelativeLayout) headerView.findViewById(R.id.rl_wine_pager);
        mShufflingFigure1 = (ShufflingFigure<String>) headerView.findViewById(R.id.mShufflingFigure1);
        // Touches anywhere on the surrounding layout are handed to the carousel's ViewPager.
        // Swipes that start in the 24 dp side margins, set in getWineImage3, therefore still move
        // the pages.
        rl_wine_pager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The pager's result is returned as the listener's result, so the touch counts as
                // consumed exactly when the pager handles it.
                return mShufflingFigure1.getViewPager().dispatchTouchEvent(event);
            }
        });

        // 食品饮料--品牌优选
        iv_food_drink1 = (ImageView) headerView.findViewById(R.id.iv_food_drink1);
        // Slots 1 to 5 are filled by getFoodDrinkImage1. Unlike the other blocks, their taps open
        // a single shop through t_ShopGuid.
        iv_food_drink1.setOnClickListener(this);
        iv_food_drink1_1 = (ImageView) headerView.findViewById(R.id.iv_food_drink1_1);
        iv_food_drink1_1.setOnClickListener(this);
        iv_food_drink1_2 = (ImageView) headerView.findViewById(R.id.iv_food_drink1_2);
        iv_food_drink1_2.setOnClickListener(this);
        iv_food_drink1_3 = (ImageView) headerView.findViewById(R.id.iv_food_drink1_3);
        iv_food_drink1_3.setOnClickListener(this);
        iv_food_drink1_4 = (ImageView) headerView.findViewById(R.id.iv_food_drink1_4);
        iv_food_drink1_4.setOnClickListener(this);
        iv_food_drink1_5 = (ImageView) headerView.findViewById(R.id.iv_food_drink1_5);
        iv_food_drink1_5.setOnClickListener(this);

        // 食品饮料--食品王国
        iv_food_drink2 = (ImageView) headerView.findViewById(R.id.iv_food_drink2);
        // Slots 1 to 5 are filled by getFoodDrinkImage2 and open the goods list with their tagged
        // row.
        iv_food_drink2.setOnClickListener(this);
        iv_food_drink2_1 = (ImageView) headerView.findViewById(R.id.iv_food_drink2_1);
        iv_food_drink2_1.setOnClickListener(this);
        iv_food_drink2_2 = (ImageView) headerView.findViewById(R.id.iv_food_drink2_2);
        iv_food_drink2_2.setOnClickListener(this);
        iv_food_drink2_3 = (ImageView) headerView.findViewById(R.id.iv_food_drink2_3);
        iv_food_drink2_3.setOnClickListener(this);
        iv_food_drink2_4 = (ImageView) headerView.findViewById(R.id.iv_food_drink2_4);
        iv_food_drink2_4.setOnClickListener(this);
        iv_food_drink2_5 = (ImageView) headerView.findViewById(R.id.iv_food_drink2_5);
        iv_food_drink2_5.setOnClickListener(this);

        // 食品饮料--饮料主场
        iv_food_drink3 = (ImageView) headerView.findViewById(R.id.iv_food_drink3);
        // Slots 1 to 8 are filled by getFoodDrinkImage3, and location-9 rows from that response
        // feed mShufflingFigure2.
        iv_food_drink3.setOnClickListener(this);
        iv_food_drink3_1 = (ImageView) headerView.findViewById(R.id.iv_food_drink3_1);
        iv_food_drink3_1.setOnClickListener(this);
        iv_food_drink3_2 = (ImageView) headerView.findViewById(R.id.iv_food_drink3_2);
        iv_food_drink3_2.setOnClickListener(this);
        iv_food_drink3_3 = (ImageView) headerView.findViewById(R.id.iv_food_drink3_3);
        iv_food_drink3_3.setOnClickListener(this);
        iv_food_drink3_4 = (ImageView) headerView.findViewById(R.id.iv_food_drink3_4);
        iv_food_drink3_4.setOnClickListener(this);
        iv_food_drink3_5 = (ImageView) headerView.findViewById(R.id.iv_food_drink3_5);
        iv_food_drink3_5.setOnClickListener(this);
        iv_food_drink3_6 = (ImageView) headerView.findViewById(R.id.iv_food_drink3_6);
        iv_food_drink3_6.setOnClickListener(this);
        iv_food_drink3_7 = (ImageView) headerView.findViewById(R.id.iv_food_drink3_7);
        iv_food_drink3_7.setOnClickListener(this);
        iv_food_drink3_8 = (ImageView) headerView.findViewById(R.id.iv_food_drink3_8);
        iv_food_drink3_8.setOnClickListener(this);
        rl_food_drink_pager = (RelativeLayout) headerView.findViewById(R.id.rl_food_drink_pager);
        mShufflingFigure2 = (ShufflingFigure<String>) headerView.findViewById(R.id.mShufflingFigure2);
        // Same touch forwarding as rl_wine_pager, aimed at the food and drink carousel's pager.
        rl_food_drink_pager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mShufflingFigure2.getViewPager().dispatchTouchEvent(event);
            }
        });

        // Attached only after every field is bound, so requests started from initData find all
        // their views.
        mHeaderGridView.addHeaderView(headerView);
    }

    private ImageView endView;

    /**
     * Adds a back-to-top image to endLayout, which comes from the base class. Any previous button
     * is removed first so repeated setAdapter calls do not stack buttons. The button starts GONE
     * and getScrollY decides when to show it.
     */
    private void initEndView() {
        if (endView != null) {
            endLayout.removeView(endView);
            endView = null;
        }
        endView = new ImageView(getActivity());
        endView.setImageResource(R.drawable.return_top);
        endView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The null check keeps a tap from crashing if the grid reference is gone. Position
                // 0 with offset 0 scrolls smoothly back to the header at the very top.
                if (null != mHeaderGridView) {
                    mHeaderGridView.smoothScrollToPositionFromTop(0, 0);
                }
            }
        });
        // FrameLayout.LayoutParams sized to the drawable, with all four margins set to 0 through
        // the padding variable.
        LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int padding = 0;
        param.setMargins(padding, padding, padding, padding);
        endLayout.addView(endView, param);
        // Hidden at creation, so a fresh list never shows the button before any scrolling.
        endView.setVisibility(View.GONE);
    }

    /**
     * The button appears once index passes 1, or near the top once Y exceeds 3000. Index 0 with Y
     * 3200 shows it, index 1 with Y 500 hides it, and index 2 shows it whatever Y is.
     */
    @Override
    public void getScrollY(int index, int Y) {
        if (endView != null) {
            if (index > 1) {
                endView.setVisibility(View.VISIBLE);
            } else {
                if (Y > 3000) {
                    endView.setVisibility(View.VISIBLE);
                } else {
                    endView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Dispatches every header tap by view id. Tile cases cast the object stored by setTag(-1, …)
     * in the matching fetch method. A tile turns VISIBLE in the same step that sets its tag, and
     * INVISIBLE views receive no taps.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_main1:// 一起出发
                startActivity(new Intent(mActivity, TogetherSetOutActivity.class));
                break;
            case R.id.iv_main2:// 展会
                startActivity(new Intent(mActivity, ExhibitionListActivity.class));
                break;
            case R.id.iv_main3:// 市场一线
                startActivity(new Intent(mActivity, MarketAThreadActivity.class));
                break;
            case R.id.ll_number:// 同行求货
                // The static flag is set before the tab is checked, so it is already true when the
                // tab change runs whatever listens on it. The cast requires the host activity to
                // be MainActivity.
                FourthFragment.isRecommended = true;
                ((MainActivity) getActivity()).btn_main_tab4.setChecked(true);
                break;
            case R.id.tv_publish:// 发布动态
                // The title extra carries the heading the publish screen receives.
                startActivity(new Intent(mActivity, AddDynamicActivity2.class).putExtra("title", "发布动态"));
                break;
            case R.id.iv_food_drink1_1:// 品牌优选
                // Brand-pick tiles open one shop, passing the row's t_ShopGuid as the "id" extra.
                // The other tile groups below pass the whole MainIndexList as "Index" instead.
                startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id",
                        ((MainIndexList) iv_food_drink1_1.getTag(-1)).t_ShopGuid));
                break;
            case R.id.iv_food_drink1_2:// 品牌优选
                startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id",
                        ((MainIndexList) iv_food_drink1_2.getTag(-1)).t_ShopGuid));
                break;
            case R.id.iv_food_drink1_3:// 品牌优选
                startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id",
                        ((MainIndexList) iv_food_drink1_3.getTag(-1)).t_ShopGuid));
                break;
            case R.id.iv_food_drink1_4:// 品牌优选
                startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id",
                        ((MainIndexList) iv_food_drink1_4.getTag(-1)).t_ShopGuid));
                break;
            case R.id.iv_food_drink1_5:// 品牌优选
                startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id",
                        ((MainIndexList) iv_food_drink1_5.getTag(-1)).t_ShopGuid));
                break;
            case R.id.iv_food_drink2_1:// 食品王国
                // Food-kingdom tiles pass the full row under "Index". putExtra resolves to the
                // Parcelable or Serializable overload, whichever MainIndexList implements.
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink2_1.getTag(-1)));
                break;
            case R.id.iv_food_drink2_2:// 食品王国
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink2_2.getTag(-1)));
                break;
            case R.id.iv_food_drink2_3:// 食品王国
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink2_3.getTag(-1)));
                break;
            case R.id.iv_food_drink2_4:// 食品王国
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink2_4.getTag(-1)));
                break;
            case R.id.iv_food_drink2_5:// 食品王国
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink2_5.getTag(-1)));
                break;
            case R.id.iv_food_drink3_1:// 饮料主场
                // Drink tiles, like the food-kingdom ones, open MainGoodsListActivity with the
                // tagged row.
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink3_1.getTag(-1)));
                break;
            case R.id.iv_food_drink3_2:// 饮料主场
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink3_2.getTag(-1)));
                break;
            case R.id.iv_food_drink3_3:// 饮料主场
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink3_3.getTag(-1)));
                break;
            case R.id.iv_food_drink3_4:// 饮料主场
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink3_4.getTag(-1)));
                break;
            case R.id.iv_food_drink3_5:// 饮料主场
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink3_5.getTag(-1)));
                break;
            case R.id.iv_food_drink3_6:// 饮料主场
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink3_6.getTag(-1)));
                break;
            case R.id.iv_food_drink3_7:// 饮料主场
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink3_7.getTag(-1)));
                break;
            case R.id.iv_food_drink3_8:// 饮料主场
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_food_drink3_8.getTag(-1)));
                break;
            case R.id.iv_wine1_1:// 名酒典范
                // Famous-wine tiles are the only group that opens MainShopListActivity. The other
                // tile groups open either the goods list or a single shop screen.
                startActivity(new Intent(mActivity, MainShopListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine1_1.getTag(-1)));
                break;
            case R.id.iv_wine1_2:// 名酒典范
                startActivity(new Intent(mActivity, MainShopListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine1_2.getTag(-1)));
                break;
            case R.id.iv_wine1_3:// 名酒典范
                startActivity(new Intent(mActivity, MainShopListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine1_3.getTag(-1)));
                break;
            case R.id.iv_wine1_4:// 名酒典范
                startActivity(new Intent(mActivity, MainShopListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine1_4.getTag(-1)));
                break;
            case R.id.iv_wine1_5:// 名酒典范
                startActivity(new Intent(mActivity, MainShopListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine1_5.getTag(-1)));
                break;
            case R.id.iv_wine1_6:// 名酒典范
                startActivity(new Intent(mActivity, MainShopListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine1_6.getTag(-1)));
                break;
            case R.id.iv_wine2_1:// 全球美酒
                // Global-wine tiles open the goods list with their tagged row.
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine2_1.getTag(-1)));
                break;
            case R.id.iv_wine2_2:// 全球美酒
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine2_2.getTag(-1)));
                break;
            case R.id.iv_wine2_3:// 全球美酒
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine2_3.getTag(-1)));
                break;
            case R.id.iv_wine2_4:// 全球美酒
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine2_4.getTag(-1)));
                break;
            case R.id.iv_wine3_1:// 大众美酒
                // Popular-wine tiles open the goods list in the same way as the global-wine group.
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine3_1.getTag(-1)));
                break;
            case R.id.iv_wine3_2:// 大众美酒
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine3_2.getTag(-1)));
                break;
            case R.id.iv_wine3_3:// 大众美酒
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine3_3.getTag(-1)));
                break;
            case R.id.iv_wine3_4:// 大众美酒
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine3_4.getTag(-1)));
                break;
            case R.id.iv_wine3_5:// 大众美酒
                startActivity(new Intent(mActivity, MainGoodsListActivity.class)
                        .putExtra("Index", (MainIndexList) iv_wine3_5.getTag(-1)));
                break;
        }
    }

    /************************************* 头部布局的data *************************************/

    private void getHeaderData() {
        // Starts eleven independent requests that can finish in any order, because each callback
        // touches only its own section's views. Index 0 is the top banner. The wine and drink
        // carousels are filled inside getWineImage3 and getFoodDrinkImage3, not through
        // getRollViewBean.
        getRollViewBean(0);
        getMainImage();// 一起出发、展会、市场一线
        getUpRollViewBean();// 哈哈快报
        getUpRollViewBean1();// 哈哈快报
        getTongHangCount();// 获取同行求货数目
        getWineImage1();// 酒类专区--名酒典范
        getWineImage2();// 酒类专区--全球美酒
        getWineImage3();// 酒类专区--大众美酒
        getFoodDrinkImage1();// 食品饮料--品牌优选
        getFoodDrinkImage2();// 食品饮料--食品王国
        getFoodDrinkImage3();// 食品饮料--饮料主场
    }

    /**
     * 获取同行求货数目
     */
    private void getTongHangCount() {
        // When offline, this is the one header fetch that calls ZmNetUtils.setNetworkConnect. The
        // other fetches simply skip their request.
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = API.getParams("userGuid", API.getUserId());
            AtyUtils.i("获取同行求货数目", map.toString());
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Topic_WebService.asmx/GetIndexTopicCount", map,
                    new Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            AtyUtils.i("获取同行求货数目", response);
                            if (API.filterJson(response)) {
                                JSONObject jsonObject = JSON.parseObject(response);
                                // The state field is compared with the string "true". A missing
                                // state key makes getString return null and equals throw, so the
                                // body is expected to carry it.
                                if (jsonObject.getString("state").equals("true")) {
                                    // Reads the count from the first element of the result array.
                                    // The expected shape is
                                    // {"state":"true","result":[{"Count":"12"}]}, which shows
                                    // "12".
                                    jsonObject = jsonObject.getJSONArray("result").getJSONObject(0);
                                    tv_number.setText(jsonObject.getString("Count"));
                                }
                            }
                        }
                    }, new ErrorListener() {

                        @Override
                        public void onErrorResponse(VolleyError error) {
                            AtyUtils.i("获取同行求货数目", error.toString());
                        }
                    });
            ZmNetUtils.request(zsr);
        } else {
            ZmNetUtils.setNetworkConnect(mActivity);
        }
    }

    private void getUpRollViewBean() {
        // Old views are cleared and the ticker hidden before the request. A failed or empty
        // response therefore leaves the ticker blank instead of showing stale titles.
        flipper.removeAllViews();
        flipper.setVisibility(View.INVISIBLE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = API.getParams("userGuid", API.getUserId());
            // Asks for one page of up to 100 messages. No further pages are ever requested for the
            // ticker.
            map.put("Page", "1");
            map.put("pageSize", "100");
            AtyUtils.i("哈哈快报", map.toString());
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Message_WebService.asmx/GetMessage", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("哈哈快报", response);
                    if (API.filterJson(response)) {
                        // Parsed rows go straight to setUpRollViewBean, which ignores a null or
                        // empty list.
                        setUpRollViewBean(API.parseJson(response, SystemMsgList.class));
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("哈哈快报", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    private void getUpRollViewBean1() {
        // Same reset as the message ticker: stale topic cards are dropped and the ticker stays
        // INVISIBLE until new cards are set.
        flipper1.removeAllViews();
        flipper1.setVisibility(View.INVISIBLE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = API.getParams("userGuid", API.getUserId());
            // One page of up to 100 topics is requested.
            map.put("Page", "1");
            map.put("pageSize", "100");
            AtyUtils.i("哈哈快报111", map.toString());
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Topic_WebService.asmx/GetIndexTopicList", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("哈哈快报111", response);
                    if (API.filterJson(response)) {
                        setUpRollViewBean1(API.parseJson(response, IndexTopicList.class));
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("哈哈快报111", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    /**
     * Builds one item_tong_hang card per topic. Each click listener captures its own final msg, so
     * card i opens topic i's Guid in DynamicDetailsActivity.
     */
    private void setUpRollViewBean1(final List<IndexTopicList> list) {
        if (list != null && list.size() > 0) {
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < list.size(); i++) {
                final IndexTopicList msg = list.get(i);
                View view = View.inflate(mActivity, R.layout.item_tong_hang, null);
                LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll);
                SuperImageView iv_header = (SuperImageView) view.findViewById(R.id.iv_header);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
                tv_title.setText(msg.t_NickName);
                // The content arrives base64-encoded and is decoded by AtyUtils.base64ToText with
                // false as its second argument.
                tv_content.setText(AtyUtils.base64ToText(msg.t_Contents, false));
                // The avatar URL is the upload images folder plus t_UserPic, with
                // default_avatar_user as the placeholder.
                MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + msg.t_UserPic, iv_header,
                        R.drawable.default_avatar_user);
                ll.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, DynamicDetailsActivity.class).putExtra("id", msg.Guid));
                    }
                });
                views.add(view);
            }
            // The ticker is shown only after setViews receives the full list. A null or empty list
            // leaves it INVISIBLE from the reset in getUpRollViewBean1.
            flipper1.setViews(views);
            flipper1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns each message into a one-line, end-ellipsized black TextView at 13 sp. A tap opens
     * MyWebViewActivity with type 11 and the whole SystemMsgList as "message".
     */
    private void setUpRollViewBean(final List<SystemMsgList> list) {
        if (list != null && list.size() > 0) {
            List<View> views = new ArrayList<View>();
            for (int i = 0; i < list.size(); i++) {
                final SystemMsgList msg = list.get(i);
                // The three-argument constructor with a ContextThemeWrapper applies SimpleTextView
                // as the view's theme, and a defStyleAttr of 0 adds no default style attribute.
                TextView tv = new TextView(new ContextThemeWrapper(mActivity, R.style.SimpleTextView), null, 0);
                tv.setSingleLine();
                tv.setEllipsize(TruncateAt.END);
                tv.setTextSize(13);
                tv.setText(msg.t_Title);
                tv.setTextColor(Color.BLACK);
                tv.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mActivity, MyWebViewActivity.class).putExtra("type", 11).putExtra(
                                "message", msg));
                    }
                });
                views.add(tv);
            }
            // The views replace whatever the flipper held. It becomes VISIBLE only when there is
            // at least one title.
            flipper.setViews(views);
            flipper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The index picks the carousel and is sent as "location". Calling setRollViewBean with null
     * first hides that carousel until the response arrives.
     */
    private void getRollViewBean(final int index) {
        setRollViewBean(index, null);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = API.getParams("location", index + "");
            map.put("userguid", API.getUserId());
            // styleId is sent empty, so the request is narrowed only by location and user.
            map.put("styleId", "");
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/LoopPic_WebService.asmx/GetLoopPic", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("首页--轮播图--" + index, response);
                    if (API.filterJson(response)) {
                        setRollViewBean(index, API.parseJson(response, RollViewBean.class));
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("首页--轮播图--" + index, error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    /**
     * The first switch hides the carousel matching the index. An index outside 0 to 2 hides
     * nothing.
     */
    private void setRollViewBean(final int index, final List<RollViewBean> list) {
        switch (index) {
            case 0:
                mShufflingFigure.setVisibility(View.GONE);
                break;
            case 1:
                mShufflingFigure1.setVisibility(View.GONE);
                break;
            case 2:
                mShufflingFigure2.setVisibility(View.GONE);
                break;
        }
        // With a null or empty list the method stops here, leaving the carousel hidden.
        if (list != null && list.size() > 0) {
            List<String> images = new ArrayList<String>();
            for (int i = 0; i < list.size(); i++) {
                RollViewBean data = list.get(i);
                // Each picture URL is the upload images folder plus t_Pic. The list keeps server
                // order, so a page's position matches the row at the same index in list.
                images.add("http://api.example/upload/images/" + data.t_Pic);
            }
            switch (index) {
                case 0:
                    mShufflingFigure.setVisibility(View.VISIBLE);
                    mShufflingFigure.setPages(new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {

                        @Override
                        public ShufflingFigureHolder<String> createHolder() {
                            // This holder is built with the carousel passed in. The wine and drink
                            // carousels use the no-argument UrlShufflingFigureHolder constructor.
                            return new UrlShufflingFigureHolder(mShufflingFigure);
                        }
                    }, images);
                    mShufflingFigure.setOnItemClickListener(new OnShufflingFigureItemClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            AtyUtils.i("店铺", list.get(position).t_AssociateGuid);
                            // A t_AssociateGuid of "0" is treated as no target, so the tap is
                            // ignored. Any other value opens that shop. TextUtils.equals accepts
                            // null arguments without throwing.
                            if (!TextUtils.equals(list.get(position).t_AssociateGuid, "0")) {
                                startActivity(new Intent(mActivity, ShopDetailsActivity2.class).putExtra("id",
                                        list.get(position).t_AssociateGuid));
                            }
                        }
                    });
                    // Automatic page turning starts with 5000, the same value the other two
                    // carousels pass.
                    mShufflingFigure.startTurning(5000);
                    break;
            }
        }
    }

    // 一起出发、展会、市场一线
    private Drawable drawable;
    /**
     * The three entry tiles. Their clicks are dispatched in onClick.
     */
    private ImageView iv_main1, iv_main2, iv_main3;

    /**
     * Resets the three entry tiles to bundled default images each time header data is loaded, then
     * sends its request. The response callback only logs the body and passes it to API.filterJson.
     */
    private void getMainImage() {
        // 设置默认图片
        iv_main1.setImageResource(R.drawable.ic_main_default_1);
        iv_main2.setImageResource(R.drawable.ic_main_default_2);
        iv_main3.setImageResource(R.drawable.ic_main_default_3s);

        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = null;
            ZmStringRequest zsr = new ZmStringRequest(null, map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("首页——一起出发，展会，市场一线", response);
                    API.filterJson(response);
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("首页——一起出发，展会，市场一线", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    // 酒类专区--名酒典范
    private RelativeLayout rl_wine_pager;
    /**
     * The wine carousel. It is hidden by getWineImage3 and shown again only when location-6 rows
     * arrive.
     */
    private ShufflingFigure<String> mShufflingFigure1;
    private ImageView iv_wine1, iv_wine1_1, iv_wine1_2, iv_wine1_3, iv_wine1_4, iv_wine1_5, iv_wine1_6;

    /**
     * Hides six slots and asks the index service for style 0. Rows are bucketed by t_Location "1"
     * to "6", and each slot shows the first row in its bucket. With rows at locations 2, 2 and 5,
     * only slots 2 and 5 appear, slot 2 uses the earlier row, and rows at other locations are
     * dropped.
     */
    private void getWineImage1() {
        iv_wine1_1.setVisibility(View.INVISIBLE);
        iv_wine1_2.setVisibility(View.INVISIBLE);
        iv_wine1_3.setVisibility(View.INVISIBLE);
        iv_wine1_4.setVisibility(View.INVISIBLE);
        iv_wine1_5.setVisibility(View.INVISIBLE);
        iv_wine1_6.setVisibility(View.INVISIBLE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // The style parameter selects the section served by the shared endpoint: 0, 1 and 2
            // for the wine blocks, 3, 4 and 5 for the food and drink blocks.
            Map<String, String> map = API.getParams("style", "0");
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Index_WebService.asmx/GetIndex", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("首页——酒类专区——名酒典范", response);
                    if (API.filterJson(response)) {
                        List<MainIndexList> list = API.parseJson(response, MainIndexList.class);
                        List<MainIndexList> list1 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list2 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list3 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list4 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list5 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list6 = new ArrayList<MainIndexList>();
                        for (int i = 0; i < list.size(); i++) {
                            MainIndexList data = list.get(i);
                            // A switch on a String compares with equals, so a row whose t_Location
                            // is null throws NullPointerException here.
                            switch (data.t_Location) {
                                case "1":
                                    list1.add(data);
                                    break;
                                case "2":
                                    list2.add(data);
                                    break;
                                case "3":
                                    list3.add(data);
                                    break;
                                case "4":
                                    list4.add(data);
                                    break;
                                case "5":
                                    list5.add(data);
                                    break;
                                case "6":
                                    list6.add(data);
                                    break;
                            }
                        }
                        if (list1.size() > 0) {
                            iv_wine1_1.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list1.get(0).t_Pic, iv_wine1_1);
                            // Key -1 holds the row for onClick. View.setTag(int, Object) requires
                            // the key's top byte to be at least 2, and -1 shifted right by 24
                            // without sign is 255, so the key is accepted.
                            iv_wine1_1.setTag(-1, list1.get(0));
                        }
                        if (list2.size() > 0) {
                            iv_wine1_2.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list2.get(0).t_Pic, iv_wine1_2);
                            iv_wine1_2.setTag(-1, list2.get(0));
                        }
                        if (list3.size() > 0) {
                            iv_wine1_3.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list3.get(0).t_Pic, iv_wine1_3);
                            iv_wine1_3.setTag(-1, list3.get(0));
                        }
                        if (list4.size() > 0) {
                            iv_wine1_4.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list4.get(0).t_Pic, iv_wine1_4);
                            iv_wine1_4.setTag(-1, list4.get(0));
                        }
                        if (list5.size() > 0) {
                            iv_wine1_5.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list5.get(0).t_Pic, iv_wine1_5);
                            iv_wine1_5.setTag(-1, list5.get(0));
                        }
                        if (list6.size() > 0) {
                            iv_wine1_6.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list6.get(0).t_Pic, iv_wine1_6);
                            iv_wine1_6.setTag(-1, list6.get(0));
                        }
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("首页——酒类专区——名酒典范", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    // 酒类专区--全球美酒
    private ImageView iv_wine2, iv_wine2_1, iv_wine2_2, iv_wine2_3, iv_wine2_4;

    /**
     * Same bucketing for style 1, with only four slots. Rows at locations beyond 4 are ignored.
     */
    private void getWineImage2() {
        iv_wine2_1.setVisibility(View.INVISIBLE);
        iv_wine2_2.setVisibility(View.INVISIBLE);
        iv_wine2_3.setVisibility(View.INVISIBLE);
        iv_wine2_4.setVisibility(View.INVISIBLE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = API.getParams("style", "1");
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Index_WebService.asmx/GetIndex", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("首页——酒类专区——全球美酒", response);
                    if (API.filterJson(response)) {
                        List<MainIndexList> list = API.parseJson(response, MainIndexList.class);
                        List<MainIndexList> list1 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list2 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list3 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list4 = new ArrayList<MainIndexList>();
                        for (int i = 0; i < list.size(); i++) {
                            MainIndexList data = list.get(i);
                            switch (data.t_Location) {
                                case "1":
                                    list1.add(data);
                                    break;
                                case "2":
                                    list2.add(data);
                                    break;
                                case "3":
                                    list3.add(data);
                                    break;
                                case "4":
                                    list4.add(data);
                                    break;
                            }
                        }
                        if (list1.size() > 0) {
                            iv_wine2_1.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list1.get(0).t_Pic, iv_wine2_1);
                            iv_wine2_1.setTag(-1, list1.get(0));
                        }
                        if (list2.size() > 0) {
                            iv_wine2_2.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list2.get(0).t_Pic, iv_wine2_2);
                            iv_wine2_2.setTag(-1, list2.get(0));
                        }
                        if (list3.size() > 0) {
                            iv_wine2_3.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list3.get(0).t_Pic, iv_wine2_3);
                            iv_wine2_3.setTag(-1, list3.get(0));
                        }
                        if (list4.size() > 0) {
                            iv_wine2_4.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list4.get(0).t_Pic, iv_wine2_4);
                            iv_wine2_4.setTag(-1, list4.get(0));
                        }
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("首页——酒类专区——全球美酒", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    // 酒类专区--大众美酒
    private ImageView iv_wine3, iv_wine3_1, iv_wine3_2, iv_wine3_3, iv_wine3_4, iv_wine3_5;

    /**
     * Style 2 fills five slots, and every location-6 row goes to the mShufflingFigure1 carousel
     * instead of a slot.
     */
    private void getWineImage3() {
        iv_wine3_1.setVisibility(View.INVISIBLE);
        iv_wine3_2.setVisibility(View.INVISIBLE);
        iv_wine3_3.setVisibility(View.INVISIBLE);
        iv_wine3_4.setVisibility(View.INVISIBLE);
        iv_wine3_5.setVisibility(View.INVISIBLE);
        // The carousel stays GONE unless the response contains at least one location-6 row.
        mShufflingFigure1.setVisibility(View.GONE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = API.getParams("style", "2");
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Index_WebService.asmx/GetIndex", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("首页——酒类专区——大众美酒", response);
                    if (API.filterJson(response)) {
                        List<MainIndexList> list = API.parseJson(response, MainIndexList.class);
                        List<MainIndexList> list1 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list2 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list3 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list4 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list5 = new ArrayList<MainIndexList>();
                        // Declared final so the carousel click listener can read it. Positions
                        // there index this list in the same order as the images.
                        final List<MainIndexList> list6 = new ArrayList<MainIndexList>();
                        for (int i = 0; i < list.size(); i++) {
                            MainIndexList data = list.get(i);
                            switch (data.t_Location) {
                                case "1":
                                    list1.add(data);
                                    break;
                                case "2":
                                    list2.add(data);
                                    break;
                                case "3":
                                    list3.add(data);
                                    break;
                                case "4":
                                    list4.add(data);
                                    break;
                                case "5":
                                    list5.add(data);
                                    break;
                                case "6":
                                    list6.add(data);
                                    break;
                            }
                        }
                        if (list1.size() > 0) {
                            iv_wine3_1.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list1.get(0).t_Pic, iv_wine3_1);
                            iv_wine3_1.setTag(-1, list1.get(0));
                        }
                        if (list2.size() > 0) {
                            iv_wine3_2.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list2.get(0).t_Pic, iv_wine3_2);
                            iv_wine3_2.setTag(-1, list2.get(0));
                        }
                        if (list3.size() > 0) {
                            iv_wine3_3.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list3.get(0).t_Pic, iv_wine3_3);
                            iv_wine3_3.setTag(-1, list3.get(0));
                        }
                        if (list4.size() > 0) {
                            iv_wine3_4.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list4.get(0).t_Pic, iv_wine3_4);
                            iv_wine3_4.setTag(-1, list4.get(0));
                        }
                        if (list5.size() > 0) {
                            iv_wine3_5.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list5.get(0).t_Pic, iv_wine3_5);
                            iv_wine3_5.setTag(-1, list5.get(0));
                        }
                        if (list6.size() > 0) {
                            List<String> images = new ArrayList<String>();
                            for (int i = 0; i < list6.size(); i++) {
                                images.add("http://api.example/upload/images/" + list6.get(i).t_Pic);
                            }
                            // The ViewPager's own params are changed to 24 dp side margins, and
                            // the page margin is set to 8 dp. Neighbouring pages can then show at
                            // the edges, and touches in those margins reach the pager through
                            // rl_wine_pager's forwarding.
                            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mShufflingFigure1
                                    .getViewPager().getLayoutParams();
                            // 左边距 上边距 右边距 下边距
                            params.setMargins(dip2Px(24), 0, dip2Px(24), 0);
                            mShufflingFigure1.getViewPager().setLayoutParams(params);
                            // The offscreen limit equals the page count, so every page stays
                            // built. Three images give a limit of 3.
                            mShufflingFigure1.getViewPager().setOffscreenPageLimit(images.size());
                            mShufflingFigure1.getViewPager().setPageMargin(dip2Px(8));
                            mShufflingFigure1.setVisibility(View.VISIBLE);
                            mShufflingFigure1.setPages(new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {

                                @Override
                                public ShufflingFigureHolder<String> createHolder() {
                                    // No-argument holder, unlike the top banner's holder, which
                                    // receives its carousel.
                                    return new UrlShufflingFigureHolder();
                                }
                            }, images);
                            mShufflingFigure1.setOnItemClickListener(new OnShufflingFigureItemClickListener() {

                                @Override
                                public void onItemClick(int position) {
                                    // Position p opens the goods list for list6.get(p), the row
                                    // whose picture is on page p.
                                    startActivity(new Intent(mActivity, MainGoodsListActivity.class).putExtra("Index",
                                            list6.get(position)));
                                }
                            });
                            mShufflingFigure1.startTurning(5000);
                        }
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("首页——酒类专区——大众美酒", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    // 食品饮料--品牌优选
    private ImageView iv_food_drink1, iv_food_drink1_1, iv_food_drink1_2, iv_food_drink1_3, iv_food_drink1_4,
            iv_food_drink1_5;

    /**
     * Style 3 fills five brand slots by t_Location "1" to "5". Their tags feed the shop-detail
     * cases in onClick through t_ShopGuid.
     */
    private void getFoodDrinkImage1() {
        iv_food_drink1_1.setVisibility(View.INVISIBLE);
        iv_food_drink1_2.setVisibility(View.INVISIBLE);
        iv_food_drink1_3.setVisibility(View.INVISIBLE);
        iv_food_drink1_4.setVisibility(View.INVISIBLE);
        iv_food_drink1_5.setVisibility(View.INVISIBLE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // Same endpoint as the wine blocks, with style 3 for this section.
            Map<String, String> map = API.getParams("style", "3");
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Index_WebService.asmx/GetIndex", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("首页——食品饮料——品牌优选", response);
                    if (API.filterJson(response)) {
                        List<MainIndexList> list = API.parseJson(response, MainIndexList.class);
                        List<MainIndexList> list1 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list2 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list3 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list4 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list5 = new ArrayList<MainIndexList>();
                        for (int i = 0; i < list.size(); i++) {
                            MainIndexList data = list.get(i);
                            switch (data.t_Location) {
                                case "1":
                                    list1.add(data);
                                    break;
                                case "2":
                                    list2.add(data);
                                    break;
                                case "3":
                                    list3.add(data);
                                    break;
                                case "4":
                                    list4.add(data);
                                    break;
                                case "5":
                                    list5.add(data);
                                    break;
                            }
                        }
                        if (list1.size() > 0) {
                            iv_food_drink1_1.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list1.get(0).t_Pic,
                                    iv_food_drink1_1);
                            iv_food_drink1_1.setTag(-1, list1.get(0));
                        }
                        if (list2.size() > 0) {
                            iv_food_drink1_2.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list2.get(0).t_Pic,
                                    iv_food_drink1_2);
                            iv_food_drink1_2.setTag(-1, list2.get(0));
                        }
                        if (list3.size() > 0) {
                            iv_food_drink1_3.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list3.get(0).t_Pic,
                                    iv_food_drink1_3);
                            iv_food_drink1_3.setTag(-1, list3.get(0));
                        }
                        if (list4.size() > 0) {
                            iv_food_drink1_4.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list4.get(0).t_Pic,
                                    iv_food_drink1_4);
                            iv_food_drink1_4.setTag(-1, list4.get(0));
                        }
                        if (list5.size() > 0) {
                            iv_food_drink1_5.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list5.get(0).t_Pic,
                                    iv_food_drink1_5);
                            iv_food_drink1_5.setTag(-1, list5.get(0));
                        }
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("首页——食品饮料——品牌优选", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    // 食品饮料--食品王国
    private ImageView iv_food_drink2, iv_food_drink2_1, iv_food_drink2_2, iv_food_drink2_3, iv_food_drink2_4,
            iv_food_drink2_5;

    /**
     * Style 4 fills five slots by location, and each tag opens the goods list in onClick.
     */
    private void getFoodDrinkImage2() {
        iv_food_drink2_1.setVisibility(View.INVISIBLE);
        iv_food_drink2_2.setVisibility(View.INVISIBLE);
        iv_food_drink2_3.setVisibility(View.INVISIBLE);
        iv_food_drink2_4.setVisibility(View.INVISIBLE);
        iv_food_drink2_5.setVisibility(View.INVISIBLE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            // Style 4 asks the shared endpoint for the food-kingdom rows.
            Map<String, String> map = API.getParams("style", "4");
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Index_WebService.asmx/GetIndex", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("首页——食品饮料——食品王国", response);
                    if (API.filterJson(response)) {
                        List<MainIndexList> list = API.parseJson(response, MainIndexList.class);
                        List<MainIndexList> list1 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list2 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list3 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list4 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list5 = new ArrayList<MainIndexList>();
                        for (int i = 0; i < list.size(); i++) {
                            MainIndexList data = list.get(i);
                            switch (data.t_Location) {
                                case "1":
                                    list1.add(data);
                                    break;
                                case "2":
                                    list2.add(data);
                                    break;
                                case "3":
                                    list3.add(data);
                                    break;
                                case "4":
                                    list4.add(data);
                                    break;
                                case "5":
                                    list5.add(data);
                                    break;
                            }
                        }
                        if (list1.size() > 0) {
                            iv_food_drink2_1.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list1.get(0).t_Pic,
                                    iv_food_drink2_1);
                            iv_food_drink2_1.setTag(-1, list1.get(0));
                        }
                        if (list2.size() > 0) {
                            iv_food_drink2_2.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list2.get(0).t_Pic,
                                    iv_food_drink2_2);
                            iv_food_drink2_2.setTag(-1, list2.get(0));
                        }
                        if (list3.size() > 0) {
                            iv_food_drink2_3.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list3.get(0).t_Pic,
                                    iv_food_drink2_3);
                            iv_food_drink2_3.setTag(-1, list3.get(0));
                        }
                        if (list4.size() > 0) {
                            iv_food_drink2_4.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list4.get(0).t_Pic,
                                    iv_food_drink2_4);
                            iv_food_drink2_4.setTag(-1, list4.get(0));
                        }
                        if (list5.size() > 0) {
                            iv_food_drink2_5.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list5.get(0).t_Pic,
                                    iv_food_drink2_5);
                            iv_food_drink2_5.setTag(-1, list5.get(0));
                        }
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("首页——食品饮料——食品王国", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }

    // 食品饮料--饮料主场
    private ImageView iv_food_drink3, iv_food_drink3_1, iv_food_drink3_2, iv_food_drink3_3, iv_food_drink3_4,
            iv_food_drink3_5, iv_food_drink3_6, iv_food_drink3_7, iv_food_drink3_8;
    private RelativeLayout rl_food_drink_pager;
    private ShufflingFigure<String> mShufflingFigure2;

    /**
     * Style 5 fills eight slots from locations "1" to "8", and every location-9 row feeds the
     * mShufflingFigure2 carousel.
     */
    private void getFoodDrinkImage3() {
        iv_food_drink3_1.setVisibility(View.INVISIBLE);
        iv_food_drink3_2.setVisibility(View.INVISIBLE);
        iv_food_drink3_3.setVisibility(View.INVISIBLE);
        iv_food_drink3_4.setVisibility(View.INVISIBLE);
        iv_food_drink3_5.setVisibility(View.INVISIBLE);
        iv_food_drink3_6.setVisibility(View.INVISIBLE);
        iv_food_drink3_7.setVisibility(View.INVISIBLE);
        iv_food_drink3_8.setVisibility(View.INVISIBLE);
        // The drink carousel stays GONE unless the response has location-9 rows.
        mShufflingFigure2.setVisibility(View.GONE);
        if (ZmNetUtils.isNetworkConnect(mActivity)) {
            Map<String, String> map = API.getParams("style", "5");
            ZmStringRequest zsr = new ZmStringRequest(
                    "http://api.example/WebService/Index_WebService.asmx/GetIndex", map, new Listener<String>() {
                @Override
                public void onResponse(String response) {
                    AtyUtils.i("首页——食品饮料——饮料主场", response);
                    if (API.filterJson(response)) {
                        List<MainIndexList> list = API.parseJson(response, MainIndexList.class);
                        List<MainIndexList> list1 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list2 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list3 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list4 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list5 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list6 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list7 = new ArrayList<MainIndexList>();
                        List<MainIndexList> list8 = new ArrayList<MainIndexList>();
                        // Final so the carousel click listener can read it. Page order matches
                        // this list's order.
                        final List<MainIndexList> list9 = new ArrayList<MainIndexList>();
                        for (int i = 0; i < list.size(); i++) {
                            MainIndexList data = list.get(i);
                            switch (data.t_Location) {
                                case "1":
                                    list1.add(data);
                                    break;
                                case "2":
                                    list2.add(data);
                                    break;
                                case "3":
                                    list3.add(data);
                                    break;
                                case "4":
                                    list4.add(data);
                                    break;
                                case "5":
                                    list5.add(data);
                                    break;
                                case "6":
                                    list6.add(data);
                                    break;
                                case "7":
                                    list7.add(data);
                                    break;
                                case "8":
                                    list8.add(data);
                                    break;
                                case "9":
                                    list9.add(data);
                                    break;
                            }
                        }
                        if (list1.size() > 0) {
                            iv_food_drink3_1.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list1.get(0).t_Pic,
                                    iv_food_drink3_1);
                            iv_food_drink3_1.setTag(-1, list1.get(0));
                        }
                        if (list2.size() > 0) {
                            iv_food_drink3_2.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list2.get(0).t_Pic,
                                    iv_food_drink3_2);
                            iv_food_drink3_2.setTag(-1, list2.get(0));
                        }
                        if (list3.size() > 0) {
                            iv_food_drink3_3.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list3.get(0).t_Pic,
                                    iv_food_drink3_3);
                            iv_food_drink3_3.setTag(-1, list3.get(0));
                        }
                        if (list4.size() > 0) {
                            iv_food_drink3_4.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list4.get(0).t_Pic,
                                    iv_food_drink3_4);
                            iv_food_drink3_4.setTag(-1, list4.get(0));
                        }
                        if (list5.size() > 0) {
                            iv_food_drink3_5.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list5.get(0).t_Pic,
                                    iv_food_drink3_5);
                            iv_food_drink3_5.setTag(-1, list5.get(0));
                        }
                        if (list6.size() > 0) {
                            iv_food_drink3_6.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list6.get(0).t_Pic,
                                    iv_food_drink3_6);
                            iv_food_drink3_6.setTag(-1, list6.get(0));
                        }
                        if (list7.size() > 0) {
                            iv_food_drink3_7.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list7.get(0).t_Pic,
                                    iv_food_drink3_7);
                            iv_food_drink3_7.setTag(-1, list7.get(0));
                        }
                        if (list8.size() > 0) {
                            iv_food_drink3_8.setVisibility(View.VISIBLE);
                            MyApplication.imageLoader.loadImage("http://api.example/upload/images/" + list8.get(0).t_Pic,
                                    iv_food_drink3_8);
                            iv_food_drink3_8.setTag(-1, list8.get(0));
                        }
                        if (list9.size() > 0) {
                            List<String> images = new ArrayList<String>();
                            for (int i = 0; i < list9.size(); i++) {
                                images.add("http://api.example/upload/images/" + list9.get(i).t_Pic);
                            }
                            // Same layout as the wine carousel: 24 dp side margins on the pager,
                            // an 8 dp page margin and an offscreen limit equal to the page count.
                            // The outer layout forwards touches to this pager.
                            RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) mShufflingFigure2
                                    .getViewPager().getLayoutParams();
                            // 左边距 上边距 右边距 下边距
                            params.setMargins(dip2Px(24), 0, dip2Px(24), 0);
                            mShufflingFigure2.getViewPager().setLayoutParams(params);
                            mShufflingFigure2.getViewPager().setOffscreenPageLimit(images.size());
                            mShufflingFigure2.getViewPager().setPageMargin(dip2Px(8));
                            mShufflingFigure2.setVisibility(View.VISIBLE);
                            mShufflingFigure2.setPages(new ShufflingFigureHolderCreator<ShufflingFigureHolder<String>>() {

                                @Override
                                public ShufflingFigureHolder<String> createHolder() {
                                    return new UrlShufflingFigureHolder();
                                }
                            }, images);
                            mShufflingFigure2.setOnItemClickListener(new OnShufflingFigureItemClickListener() {

                                @Override
                                public void onItemClick(int position) {
                                    // Position p opens the goods list for list9.get(p), the row
                                    // whose picture is on page p.
                                    startActivity(new Intent(mActivity, MainGoodsListActivity.class).putExtra("Index",
                                            list9.get(position)));
                                }
                            });
                            // Turning starts with 5000, matching the other two carousels.
                            mShufflingFigure2.startTurning(5000);
                        }
                    }
                }
            }, new ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    AtyUtils.e("首页——食品饮料——饮料主场", error);
                }
            });
            ZmNetUtils.request(zsr);
        }
    }
}
