/*
 * Presents a tag-picking screen where a user marks identity tags, goods grades and one goods
 * category, plus tags within that category, each set in its own GridView. initView looks up the
 * grids and their wrapping LinearLayouts, binds each grid to an adapter over an empty list, and
 * hides all nine sub-category panels. initData then fills every list with fixed strings and
 * refreshes its adapter, so initView must have run first or the lists and adapters are still null.
 * Selection lives in each Tags object's isSeleted flag. IdentityAdapter toggles tags
 * independently, while GoodsCategoryAdapter keeps at most one category selected and, through
 * setChooseCategory, shows only the panel for that category.
 */
package cn.melvirio.hahaxia.ui.fifth.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.activity.ZmActivity;
import cn.melvirio.hahaxia.adapter.ZmAdapter;
import cn.melvirio.hahaxia.adapter.ZmHolder;
import cn.melvirio.hahaxia.bean.Tags;
import cn.melvirio.hahaxia.titlebar.BaseTitlebar;
import cn.melvirio.hahaxia.titlebar.DefaultTitlebar;
import cn.melvirio.hahaxia.utils.AtyUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity hosting the tag grids; the titlebar, content layout, view lookup and data loading are
 * supplied through the four ZmActivity overrides below.
 */
public class TagsActivity extends ZmActivity {

	/**
	 * 身份
	 */
	private GridView gv_identity;
	/**
	 * Multi-select adapter for the identity grid, backed by tagStrs.
	 */
	private IdentityAdapter identityAdapter;
	/**
	 * The same list object is shared with identityAdapter, so entries added here are what the grid
	 * shows once the adapter is refreshed.
	 */
	private List<Tags> tagStrs;
	
	
	/**
	 * 商品分类
	 */
	private GridView gv_goods_category;
	/**
	 * 商品档次
	 */
	private GridView gv_goods_grade;
	/**
	 * Single-select adapter whose clicks also decide which sub-category panel below is visible.
	 */
	private GoodsCategoryAdapter goodsCategoryAdapter ;
	private List<Tags> goodstTagStrs;
	/**
	 * Grade tags reuse IdentityAdapter, so several grades can be selected at once.
	 */
	private IdentityAdapter gradeCategoryAdapter ;
	private List<Tags> gradeTagStrs;
	
	/**
	白酒分类
	 */
	private GridView gv_baijiu_tags;
	/**
	 * Each sub-category from here on follows the same pattern: a grid, a multi-select adapter, its
	 * backing list, and a LinearLayout that setChooseCategory shows or hides as a whole.
	 */
	private IdentityAdapter baijiuTagStrsAdapter;
	private List<Tags> baijiuTagStrs;
	/**
	 * Wraps the grid above; it stays hidden until its category is picked in gv_goods_category.
	 */
	private LinearLayout ll_baijiu;
	
	/**
	葡萄酒分类
	 */
	private GridView gv_potaojiu_tags;
	private IdentityAdapter putaojiuTagStrsAdapter;
	private List<Tags> putaojiuTagStrs;
	private LinearLayout ll_potaojiu;
	
	/**
	啤酒分类
	 */
	private GridView gv_pijiu_tags;
	private IdentityAdapter pijiuTagStrsAdapter;
	private List<Tags> pijiuTagStrs;
	private LinearLayout ll_pijiu;
	
	/**
	洋酒分类
	 */
	private GridView gv_yangjiu_tags;
	private IdentityAdapter yangjiuTagStrsAdapter;
	private List<Tags> yangjiuTagStrs;
	private LinearLayout ll_yangjiu;
	
	/**
	养生酒分类
	 */
	private GridView gv_yangsjiu_tags;
	private IdentityAdapter yangsTagStrsAdapter;
	private List<Tags> yangsTagStrs;
	private LinearLayout ll_yangsjiu;
	
	/**
	饮料
	 */
	private GridView gv_drink_tags;
	private IdentityAdapter drinkTagStrsAdapter;
	private List<Tags> drinkTagStrs;
	private LinearLayout ll_drink;
	/**
	 * 休闲食品
	 */
	private GridView gv_arder_food_tags;
	private IdentityAdapter arderFoodTagStrsAdapter;
	private List<Tags> arderFoodTagStrs;
	private LinearLayout ll_arder_food;
	
	/**
	方便食品
	 */
	private GridView gv_handy_food_tags;
	private IdentityAdapter handyFoodTagStrsAdapter;
	private List<Tags> handyFoodTagStrs;
	private LinearLayout ll_handy_food;
	
	/**
	罐头食品
	 */
	private GridView gv_can_food_tags;
	private IdentityAdapter canFoodTagStrsAdapter;
	private List<Tags> canFoodTagStrs;
	private LinearLayout ll_can_food;

	@Override
	public BaseTitlebar initTitlebar() {
		// The back button uses the white arrow drawable and the title is fixed text.
		return new DefaultTitlebar.Builder(this).setBackImage(R.drawable.back_white).setTitle("选择标签").create();

	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		// activity_tags has to contain every id looked up in initView, otherwise findViewById
		// yields null and that view fails on its first use there.
		setContent(R.layout.activity_tags);
	}

	@Override
	public void initView() {
		gv_identity = (GridView) findViewById(R.id.gv_identity);
		gv_goods_category = (GridView) findViewById(R.id.gv_goods_category);
		gv_goods_grade = (GridView) findViewById(R.id.gv_goods_grade);
		ll_baijiu = (LinearLayout) findViewById(R.id.ll_baijiu);
		gv_baijiu_tags = (GridView) findViewById(R.id.gv_baijiu_tags);
		ll_potaojiu = (LinearLayout) findViewById(R.id.ll_potaojiu);
		gv_potaojiu_tags = (GridView) findViewById(R.id.gv_potaojiu_tags);
		ll_pijiu = (LinearLayout) findViewById(R.id.ll_pijiu);
		gv_pijiu_tags = (GridView) findViewById(R.id.gv_pijiu_tags);
		ll_yangjiu= (LinearLayout) findViewById(R.id.ll_yangjiu);
		gv_yangjiu_tags = (GridView) findViewById(R.id.gv_yangjiu_tags);
		ll_yangsjiu= (LinearLayout) findViewById(R.id.ll_yangsjiu);
		gv_yangsjiu_tags = (GridView) findViewById(R.id.gv_yangsjiu_tags);
		ll_drink= (LinearLayout) findViewById(R.id.ll_drink);
		gv_drink_tags = (GridView) findViewById(R.id.gv_drink_tags);
		ll_arder_food= (LinearLayout) findViewById(R.id.ll_arder_food);
		gv_arder_food_tags = (GridView) findViewById(R.id.gv_arder_food_tags);
		ll_handy_food= (LinearLayout) findViewById(R.id.ll_handy_food);
		gv_handy_food_tags = (GridView) findViewById(R.id.gv_handy_food_tags);
		ll_can_food= (LinearLayout) findViewById(R.id.ll_can_food);
		gv_can_food_tags = (GridView) findViewById(R.id.gv_can_food_tags);

		// Lists start empty and initData fills them afterwards, so each grid is bound before it
		// has any data.
		tagStrs = new ArrayList<>();
		goodstTagStrs = new ArrayList<>();
		gradeTagStrs = new ArrayList<>();
		baijiuTagStrs = new ArrayList<>();
		putaojiuTagStrs = new ArrayList<>();
		pijiuTagStrs = new ArrayList<>();
		yangjiuTagStrs = new ArrayList<>();
		yangsTagStrs = new ArrayList<>();
		drinkTagStrs = new ArrayList<>();
		arderFoodTagStrs = new ArrayList<>();
		handyFoodTagStrs = new ArrayList<>();
		canFoodTagStrs = new ArrayList<>();

		// Each adapter receives the list object itself; the set*Data methods later add to that
		// same list and pass it back through setList.
		identityAdapter = new IdentityAdapter(mActivity, tagStrs);
		goodsCategoryAdapter = new GoodsCategoryAdapter(mActivity, goodstTagStrs);
		gradeCategoryAdapter = new IdentityAdapter(mActivity, gradeTagStrs);
		baijiuTagStrsAdapter = new IdentityAdapter(mActivity, baijiuTagStrs);
		putaojiuTagStrsAdapter = new IdentityAdapter(mActivity, putaojiuTagStrs);
		pijiuTagStrsAdapter = new IdentityAdapter(mActivity, pijiuTagStrs);
		yangjiuTagStrsAdapter = new IdentityAdapter(mActivity, yangjiuTagStrs);
		yangsTagStrsAdapter = new IdentityAdapter(mActivity, yangsTagStrs);
		drinkTagStrsAdapter = new IdentityAdapter(mActivity, drinkTagStrs);
		arderFoodTagStrsAdapter = new IdentityAdapter(mActivity, arderFoodTagStrs);
		handyFoodTagStrsAdapter = new IdentityAdapter(mActivity, handyFoodTagStrs);
		canFoodTagStrsAdapter = new IdentityAdapter(mActivity, canFoodTagStrs);
		
		gv_identity.setAdapter(identityAdapter);
		gv_goods_category.setAdapter(goodsCategoryAdapter);
		gv_goods_grade.setAdapter(gradeCategoryAdapter);
		gv_baijiu_tags.setAdapter(baijiuTagStrsAdapter);
		gv_potaojiu_tags.setAdapter(putaojiuTagStrsAdapter);
		gv_pijiu_tags.setAdapter(pijiuTagStrsAdapter);
		gv_yangjiu_tags.setAdapter(yangjiuTagStrsAdapter);
		gv_yangsjiu_tags.setAdapter(yangsTagStrsAdapter);
		gv_drink_tags.setAdapter(drinkTagStrsAdapter);
		gv_arder_food_tags.setAdapter(arderFoodTagStrsAdapter);
		gv_handy_food_tags.setAdapter(handyFoodTagStrsAdapter);
		gv_can_food_tags.setAdapter(canFoodTagStrsAdapter);
		
		// All nine sub-category panels start hidden because no goods category is selected yet;
		// only a tap in the category grid reveals one.
		ll_baijiu.setVisibility(View.GONE);
		ll_potaojiu.setVisibility(View.GONE);
		ll_pijiu.setVisibility(View.GONE);
		ll_yangjiu.setVisibility(View.GONE);
		ll_yangsjiu.setVisibility(View.GONE);
		ll_drink.setVisibility(View.GONE);
		ll_arder_food.setVisibility(View.GONE);
		ll_handy_food.setVisibility(View.GONE);
		ll_can_food.setVisibility(View.GONE);

	}

	@Override
	public void initData() {
		// Each call touches only its own list and adapter, so the order matters only for which
		// grid refreshes first.
		setIdentityData();
		setGoodsCategoryData();
		setGoodsGradeData();
		setBaiJiuData();
		setPoTaoJiuData();
		setPiJiuData();
		setYangJiuData();
		setYangSJiuData();
		setDrinkData();
		setArderFoodData();
		setHandyFoodData();
		setCanFoodData();

	}

	/**
	 * Builds the four canned-food tags in display order and refreshes the adapter. The loop body
	 * runs once, so calling this again would append a second copy of every tag; the same holds for
	 * each set*Data method below.
	 */
	private void setCanFoodData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "水果罐头";
			Tags tags11 = new Tags();
			tags11.str = "鱼罐头";
			Tags tags12 = new Tags();
			tags12.str = "肉罐头";
			Tags tags13 = new Tags();
			tags13.str = "蔬菜罐头";
			canFoodTagStrs.add(tags);
			canFoodTagStrs.add(tags11);
			canFoodTagStrs.add(tags12);
			canFoodTagStrs.add(tags13);
		}
			// setList receives the list already inside the adapter; the override's
			// notifyDataSetChanged is what makes the grid redraw with the new entries.
			canFoodTagStrsAdapter.setList(canFoodTagStrs);
	}
	/**
	 * Ten convenience-food tags, added in the order they appear in the grid.
	 */
	private void setHandyFoodData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "方便面";
			Tags tags11 = new Tags();
			tags11.str = "方便米线";
			Tags tags12 = new Tags();
			tags12.str = "方便粉丝";
			Tags tags13 = new Tags();
			tags13.str = "方便粥";
			Tags tags14 = new Tags();
			tags14.str = "米酒";
			Tags tags15 = new Tags();
			tags15.str = "蛋糕";
			Tags tags16 = new Tags();
			tags16.str = "面包";
			Tags tags17 = new Tags();
			tags17.str = "香肠";
			Tags tags18 = new Tags();
			tags18.str = "即冲汤料";
			Tags tags19 = new Tags();
			tags19.str = "熟肉食品";
			handyFoodTagStrs.add(tags);
			handyFoodTagStrs.add(tags11);
			handyFoodTagStrs.add(tags12);
			handyFoodTagStrs.add(tags13);
			handyFoodTagStrs.add(tags14);
			handyFoodTagStrs.add(tags15);
			handyFoodTagStrs.add(tags16);
			handyFoodTagStrs.add(tags17);
			handyFoodTagStrs.add(tags18);
			handyFoodTagStrs.add(tags19);
		}
			handyFoodTagStrsAdapter.setList(handyFoodTagStrs);
	}

	/**
	 * Eight snack tags, added in display order.
	 */
	private void setArderFoodData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "饼干糕点";
			Tags tags11 = new Tags();
			tags11.str = "膨化食品";
			Tags tags12 = new Tags();
			tags12.str = "蜜饯果脯";
			Tags tags13 = new Tags();
			tags13.str = "糖果";
			Tags tags14 = new Tags();
			tags14.str = "巧克力";
			Tags tags15 = new Tags();
			tags15.str = "炒货干果";
			Tags tags16 = new Tags();
			tags16.str = "鱼干鱼丝";
			Tags tags17 = new Tags();
			tags17.str = "肉干肉脯";
			arderFoodTagStrs.add(tags);
			arderFoodTagStrs.add(tags11);
			arderFoodTagStrs.add(tags12);
			arderFoodTagStrs.add(tags13);
			arderFoodTagStrs.add(tags14);
			arderFoodTagStrs.add(tags15);
			arderFoodTagStrs.add(tags16);
			arderFoodTagStrs.add(tags17);
		}
			arderFoodTagStrsAdapter.setList(arderFoodTagStrs);
	}

	/**
	 * Seven drink tags, added in display order.
	 */
	private void setDrinkData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "植物蛋白";
			Tags tags1 = new Tags();
			tags1.str = "果汁";
			Tags tags12 = new Tags();
			tags12.str = "乳饮料";
			Tags tags13 = new Tags();
			tags13.str = "饮用水";
			Tags tags14 = new Tags();
			tags14.str = "茶饮料";
			Tags tags15 = new Tags();
			tags15.str = "碳酸饮料";
			Tags tags16 = new Tags();
			tags16.str = "功能饮料";
			drinkTagStrs.add(tags);
			drinkTagStrs.add(tags1);
			drinkTagStrs.add(tags12);
			drinkTagStrs.add(tags13);
			drinkTagStrs.add(tags14);
			drinkTagStrs.add(tags15);
			drinkTagStrs.add(tags16);
		}
			drinkTagStrsAdapter.setList(drinkTagStrs);
	}

	/**
	 * Only one tag, so this panel shows a single cell.
	 */
	private void setYangSJiuData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "养生型";
			yangsTagStrs.add(tags);
		}
			yangsTagStrsAdapter.setList(yangsTagStrs);
	}

	/**
	 * Eight foreign-liquor tags, added in display order.
	 */
	private void setYangJiuData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "白兰地";
			Tags tags1 = new Tags();
			tags1.str = "伏特加";
			Tags tags12 = new Tags();
			tags12.str = "金酒";
			Tags tags13 = new Tags();
			tags13.str = "朗姆酒";
			Tags tags14 = new Tags();
			tags14.str = "威士忌";
			Tags tags15 = new Tags();
			tags15.str = "龙舌兰酒";
			Tags tags16 = new Tags();
			tags16.str = "利口酒";
			Tags tags17 = new Tags();
			tags17.str = "鸡尾酒";
			yangjiuTagStrs.add(tags);
			yangjiuTagStrs.add(tags1);
			yangjiuTagStrs.add(tags12);
			yangjiuTagStrs.add(tags13);
			yangjiuTagStrs.add(tags14);
			yangjiuTagStrs.add(tags15);
			yangjiuTagStrs.add(tags16);
			yangjiuTagStrs.add(tags17);
		}
			yangjiuTagStrsAdapter.setList(yangjiuTagStrs);
	}

	/**
	 * Two tags, imported then domestic beer; the wine method below has the same shape.
	 */
	private void setPiJiuData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "进口啤酒";
			Tags tags1 = new Tags();
			tags1.str = "国产啤酒";
			pijiuTagStrs.add(tags);
			pijiuTagStrs.add(tags1);
		}
			pijiuTagStrsAdapter.setList(pijiuTagStrs);
	}

	private void setPoTaoJiuData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "进口葡萄酒";
			Tags tags1 = new Tags();
			tags1.str = "国产葡萄酒";
			putaojiuTagStrs.add(tags);
			putaojiuTagStrs.add(tags1);
		}
			putaojiuTagStrsAdapter.setList(putaojiuTagStrs);
	}

	/**
	 * Thirteen baijiu tags. The last shares its text with a goods category, but here it is only a
	 * tag and changes no panel, because this list uses IdentityAdapter rather than
	 * GoodsCategoryAdapter.
	 */
	private void setBaiJiuData() {
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "酱香型";
			Tags tags1 = new Tags();
			tags1.str = "浓香型";
			Tags tags12 = new Tags();
			tags12.str = "清香型";
			Tags tags13 = new Tags();
			tags13.str = "凤香型";
			Tags tags14 = new Tags();
			tags14.str = "兼香型";
			Tags tags15 = new Tags();
			tags15.str = "米香型";
			Tags tags16 = new Tags();
			tags16.str = "董香型";
			Tags tags17 = new Tags();
			tags17.str = "豉香型";
			Tags tags18 = new Tags();
			tags18.str = "芝麻香型";
			Tags tags19 = new Tags();
			tags19.str = "特香型";
			Tags tags20 = new Tags();
			tags20.str = "老白干香型";
			Tags tags21 = new Tags();
			tags21.str = "馥郁香型";
			Tags tags22 = new Tags();
			tags22.str = "养生酒";
			baijiuTagStrs.add(tags);
			baijiuTagStrs.add(tags1);
			baijiuTagStrs.add(tags12);
			baijiuTagStrs.add(tags13);
			baijiuTagStrs.add(tags14);
			baijiuTagStrs.add(tags15);
			baijiuTagStrs.add(tags16);
			baijiuTagStrs.add(tags17);
			baijiuTagStrs.add(tags18);
			baijiuTagStrs.add(tags19);
			baijiuTagStrs.add(tags20);
			baijiuTagStrs.add(tags21);
			baijiuTagStrs.add(tags22);
		}
		baijiuTagStrsAdapter.setList(baijiuTagStrs);
	}

	/**
	 * 商品档次
	 */
	private void setGoodsGradeData() {
		// Four grades from low to high end. They go to a multi-select adapter, so more than one
		// grade can be chosen together.
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "低端";
			Tags tags1 = new Tags();
			tags1.str = "中低端";
			Tags tags12 = new Tags();
			tags12.str = "中端";
			Tags tags13 = new Tags();
			tags13.str = "高端";
			gradeTagStrs.add(tags);
			gradeTagStrs.add(tags1);
			gradeTagStrs.add(tags12);
			gradeTagStrs.add(tags13);
		}
		gradeCategoryAdapter.setList(gradeTagStrs);
		
	}

	/**
	 * 商品分类
	 */
	private void setGoodsCategoryData() {
		// These strings are the keys setChooseCategory switches on. Renaming one without changing
		// the matching case leaves its panel unreachable, since the default branch changes
		// nothing.
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "白酒";
			Tags tags1 = new Tags();
			tags1.str = "葡萄酒";
			Tags tags12 = new Tags();
			tags12.str = "啤酒";
			Tags tags13 = new Tags();
			tags13.str = "洋酒";
			Tags tags14 = new Tags();
			tags14.str = "养生酒";
			Tags tags15 = new Tags();
			tags15.str = "饮料";
			Tags tags16 = new Tags();
			tags16.str = "休闲食品";
			Tags tags17 = new Tags();
			tags17.str = "方便食品";
			Tags tags18 = new Tags();
			tags18.str = "罐头食品";
			goodstTagStrs.add(tags);
			goodstTagStrs.add(tags1);
			goodstTagStrs.add(tags12);
			goodstTagStrs.add(tags13);
			goodstTagStrs.add(tags14);
			goodstTagStrs.add(tags15);
			goodstTagStrs.add(tags16);
			goodstTagStrs.add(tags17);
			goodstTagStrs.add(tags18);
		}
		goodsCategoryAdapter.setList(goodstTagStrs);
		
	}

	private void setIdentityData() {
		// Ten identity tags, each of which can be selected on its own.
		for (int i = 0; i < 1; i++) {
			Tags tags = new Tags();
			tags.str = "省级代理";
			Tags tags1 = new Tags();
			tags1.str = "市级代理";
			Tags tags12 = new Tags();
			tags12.str = "县级代理";
			Tags tags13 = new Tags();
			tags13.str = "乡镇代理";
			Tags tags14 = new Tags();
			tags14.str = "团购商";
			Tags tags15 = new Tags();
			tags15.str = "批发商户";
			Tags tags16 = new Tags();
			tags16.str = "商超供货";
			Tags tags17 = new Tags();
			tags17.str = "连锁配货";
			Tags tags18 = new Tags();
			tags18.str = "夜店销售";
			Tags tags19 = new Tags();
			tags19.str = "OEM贴牌加工商";
			tagStrs.add(tags);
			tagStrs.add(tags1);
			tagStrs.add(tags12);
			tagStrs.add(tags13);
			tagStrs.add(tags14);
			tagStrs.add(tags15);
			tagStrs.add(tags16);
			tagStrs.add(tags17);
			tagStrs.add(tags18);
			tagStrs.add(tags19);
		}
		identityAdapter.setList(tagStrs);
		
	}

	/**
	 * Multi-select adapter: each tap flips one tag's flag and repaints that cell, leaving the
	 * other tags in the list untouched.
	 */
	public class IdentityAdapter extends ZmAdapter<Tags> {

		public IdentityAdapter(Context mContext, List<Tags> itemList) {
			super(mContext, itemList);
		}

		/**
		 * Overridden so that every list hand-over also refreshes the grid; the set*Data methods
		 * rely on this to make their tags appear.
		 */
		@Override
		public void setList(List<Tags> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_lv;
		}

		@Override
		public void init(ZmHolder zmHolder, final Tags t, int position) {
			final TextView tv_item_tag = zmHolder.getView(R.id.tv_item_tag);
			final int colorWhite = getResources().getColor(R.color.colorWhite);
			final int colorBlack = getResources().getColor(R.color.colorBlack);
			tv_item_tag.setTextColor(t.isSeleted ? colorWhite : colorBlack);
			tv_item_tag.setBackgroundResource(t.isSeleted? R.drawable.shape_solid_theme_50dp : R.drawable.shape_solid_bg_50dp);
			if (t != null) {
				tv_item_tag.setText(t.str);
				// The listener keeps this cell's TextView and tag. A tap updates the view directly
				// rather than calling notifyDataSetChanged, so only this cell is redrawn.
				tv_item_tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							// Example: a tag with isSeleted false becomes true and turns white on
							// the theme shape; a second tap sets it back to false, black on the
							// background shape.
							t.isSeleted = !t.isSeleted;
							tv_item_tag.setTextColor(t.isSeleted ? colorWhite : colorBlack);
							tv_item_tag.setBackgroundResource(t.isSeleted? R.drawable.shape_solid_theme_50dp : R.drawable.shape_solid_bg_50dp);
						}
				});
			}
		}
	}

	/**
	 * Single-select adapter for the goods categories. Tapping an unselected category clears every
	 * flag, selects that one, and reveals its panel.
	 */
	public class GoodsCategoryAdapter extends ZmAdapter<Tags> {

		public GoodsCategoryAdapter(Context mContext, List<Tags> itemList) {
			super(mContext, itemList);
		}

		@Override
		public void setList(List<Tags> itemList) {
			super.setList(itemList);
			notifyDataSetChanged();
		}

		@Override
		public int setLayout() {
			return R.layout.item_lv;
		}

		@Override
		public void init(ZmHolder zmHolder, final Tags t, int position) {
			// The initial paint follows the same flag-to-style rule as IdentityAdapter; here
			// clicks change flags across the whole list instead of toggling one.
			final TextView tv_item_tag = zmHolder.getView(R.id.tv_item_tag);
			final int colorWhite = getResources().getColor(R.color.colorWhite);
			final int colorBlack = getResources().getColor(R.color.colorBlack);
			tv_item_tag.setTextColor(t.isSeleted ? colorWhite : colorBlack);
			tv_item_tag.setBackgroundResource(t.isSeleted? R.drawable.shape_solid_theme_50dp : R.drawable.shape_solid_bg_50dp);
			if (t != null) {
				tv_item_tag.setText(t.str);
				tv_item_tag.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the category that is already selected does nothing. So once one
						// is chosen it cannot be deselected, and one panel stays visible from then
						// on.
						if (!t.isSeleted) {
							for (int i = 0; i < itemList.size(); i++) {
								itemList.get(i).isSeleted = false;
							}
							t.isSeleted = true;
							String goodCatrgoryName = t.str;
							// Shows the picked category name as a short message through AtyUtils.
							AtyUtils.showShort(mContext, goodCatrgoryName, false);
							// Continuing the example, 啤酒 makes ll_pijiu visible and hides the
							// other eight panels.
							setChooseCategory(goodCatrgoryName);
							// Handing the same list back triggers notifyDataSetChanged, so every
							// cell repaints. The previously selected category then turns back to
							// black and the tapped one to white; no cell is restyled directly in
							// this listener.
							setList(itemList);
						}
					}
				});
			}
			
		}

		/**
		 * Maps a category name to its panel, leaving exactly one of the nine LinearLayouts visible
		 * for each recognised name. Tags chosen inside a panel keep their flags when it is hidden,
		 * because nothing here clears them.
		 */
		private void setChooseCategory(String goodCatrgoryName) {
			// A Java string switch matches by exact equality and throws NullPointerException on a
			// null name, so the names must be the exact strings built in setGoodsCategoryData.
			switch (goodCatrgoryName) {
			case "白酒":
				ll_baijiu.setVisibility(View.VISIBLE);
				ll_potaojiu.setVisibility(View.GONE);
				ll_pijiu.setVisibility(View.GONE);
				ll_yangjiu.setVisibility(View.GONE);
				ll_yangsjiu.setVisibility(View.GONE);
				ll_drink.setVisibility(View.GONE);
				ll_arder_food.setVisibility(View.GONE);
				ll_handy_food.setVisibility(View.GONE);
				ll_can_food.setVisibility(View.GONE);
				break;
			case "葡萄酒":
				ll_baijiu.setVisibility(View.GONE);
				ll_potaojiu.setVisibility(View.VISIBLE);
				ll_pijiu.setVisibility(View.GONE);
				ll_yangjiu.setVisibility(View.GONE);
				ll_yangsjiu.setVisibility(View.GONE);
				ll_drink.setVisibility(View.GONE);
				ll_arder_food.setVisibility(View.GONE);
				ll_handy_food.setVisibility(View.GONE);
				ll_can_food.setVisibility(View.GONE);
				break;
			case "啤酒":
				ll_baijiu.setVisibility(View.GONE);
				ll_potaojiu.setVisibility(View.GONE);
				ll_pijiu.setVisibility(View.VISIBLE);
				ll_yangjiu.setVisibility(View.GONE);
				ll_yangsjiu.setVisibility(View.GONE);
				ll_drink.setVisibility(View.GONE);
				ll_arder_food.setVisibility(View.GONE);
				ll_handy_food.setVisibility(View.GONE);
				ll_can_food.setVisibility(View.GONE);
				break;
			case "洋酒":
				ll_baijiu.setVisibility(View.GONE);
				ll_potaojiu.setVisibility(View.GONE);
				ll_pijiu.setVisibility(View.GONE);
				ll_yangjiu.setVisibility(View.VISIBLE);
				ll_yangsjiu.setVisibility(View.GONE);
				ll_drink.setVisibility(View.GONE);
				ll_arder_food.setVisibility(View.GONE);
				ll_handy_food.setVisibility(View.GONE);
				ll_can_food.setVisibility(View.GONE);
				break;
			case "养生酒":
				ll_baijiu.setVisibility(View.GONE);
				ll_potaojiu.setVisibility(View.GONE);
				ll_pijiu.setVisibility(View.GONE);
				ll_yangjiu.setVisibility(View.GONE);
				ll_yangsjiu.setVisibility(View.VISIBLE);
				ll_drink.setVisibility(View.GONE);
				ll_arder_food.setVisibility(View.GONE);
				ll_handy_food.setVisibility(View.GONE);
				ll_can_food.setVisibility(View.GONE);
				break;
			case "饮料":
				ll_baijiu.setVisibility(View.GONE);
				ll_potaojiu.setVisibility(View.GONE);
				ll_pijiu.setVisibility(View.GONE);
				ll_yangjiu.setVisibility(View.GONE);
				ll_yangsjiu.setVisibility(View.GONE);
				ll_drink.setVisibility(View.VISIBLE);
				ll_arder_food.setVisibility(View.GONE);
				ll_handy_food.setVisibility(View.GONE);
				ll_can_food.setVisibility(View.GONE);
				break;
			case "休闲食品":
				ll_baijiu.setVisibility(View.GONE);
				ll_potaojiu.setVisibility(View.GONE);
				ll_pijiu.setVisibility(View.GONE);
				ll_yangjiu.setVisibility(View.GONE);
				ll_yangsjiu.setVisibility(View.GONE);
				ll_drink.setVisibility(View.GONE);
				ll_arder_food.setVisibility(View.VISIBLE);
				ll_handy_food.setVisibility(View.GONE);
				ll_can_food.setVisibility(View.GONE);
				break;
			case "方便食品":
				ll_baijiu.setVisibility(View.GONE);
				ll_potaojiu.setVisibility(View.GONE);
				ll_pijiu.setVisibility(View.GONE);
				ll_yangjiu.setVisibility(View.GONE);
				ll_yangsjiu.setVisibility(View.GONE);
				ll_drink.setVisibility(View.GONE);
				ll_arder_food.setVisibility(View.GONE);
				ll_handy_food.setVisibility(View.VISIBLE);
				ll_can_food.setVisibility(View.GONE);
				break;
			case "罐头食品":
				ll_baijiu.setVisibility(View.GONE);
				ll_potaojiu.setVisibility(View.GONE);
				ll_pijiu.setVisibility(View.GONE);
				ll_yangjiu.setVisibility(View.GONE);
				ll_yangsjiu.setVisibility(View.GONE);
				ll_drink.setVisibility(View.GONE);
				ll_arder_food.setVisibility(View.GONE);
				ll_handy_food.setVisibility(View.GONE);
				ll_can_food.setVisibility(View.VISIBLE);
				break;
			// An unrecognised name leaves every panel as it was.
			default:
				break;
			}
			
		}

	}

}
