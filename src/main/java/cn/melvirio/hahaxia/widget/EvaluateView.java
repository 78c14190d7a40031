/*
 * Five tappable stars together give a score from 0 to 10, each star worth two points when full and
 * one when half. Each star row stores its own fill (0 empty, 1 half, 2 full) as its view tag. A
 * click fills every earlier star, empties every later one and advances the clicked star's fill;
 * the tags are then summed and handed to setStar. setStar stores the score, redraws every star
 * image and label colour from that number alone, and writes the score text. Calling setStar
 * directly changes the display and getStar but not the tags, so the next click recomputes from the
 * tags.
 */
package cn.melvirio.hahaxia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;

/**
 * 评分视图，每颗星可选半星或整星
 */
public class EvaluateView extends FrameLayout implements View.OnClickListener {
	
	
	/**
	 * Each star has a clickable row (ll_starN), an image (iv_starN) and a label (tv_starN); the
	 * row's tag is the only per-star state.
	 */
	private TextView tv_evaluate_score,
			         tv_star1,
	                 tv_star2,
	                 tv_star3,
	                 tv_star4,
	                 tv_star5;
	private ImageView iv_star1,
	                  iv_star2,
	                  iv_star3,
	                  iv_star4,
	                  iv_star5;
	
	private LinearLayout ll_star1,
	                     ll_star2,
	                     ll_star3,
	                     ll_star4,
	                     ll_star5;
	
	/**
	 * star is the last value passed to setStar and is what getStar returns; init never calls
	 * setStar, so the first images come from the layout file.
	 */
	private int colorTextLighterGray,
	            colorTagVip,
	            star = 0;

	public EvaluateView(Context context) {
		super(context);
		init(context);
	}
	
	public EvaluateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public EvaluateView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * All three constructors end here, so the views, colours, listeners and tags are ready as soon
	 * as the view is built.
	 */
	private void init(Context context){
		View view = View.inflate(context, R.layout.layout_evaluate_view, this);
		
		tv_evaluate_score = (TextView) view.findViewById(R.id.tv_evaluate_score);
		
		ll_star1 = (LinearLayout) view.findViewById(R.id.ll_star1);
		iv_star1 = (ImageView) view.findViewById(R.id.iv_star1);
		tv_star1 = (TextView) view.findViewById(R.id.tv_star1);
		ll_star2 = (LinearLayout) view.findViewById(R.id.ll_star2);
		iv_star2 = (ImageView) view.findViewById(R.id.iv_star2);
		tv_star2 = (TextView) view.findViewById(R.id.tv_star2);
		ll_star3 = (LinearLayout) view.findViewById(R.id.ll_star3);
		iv_star3 = (ImageView) view.findViewById(R.id.iv_star3);
		tv_star3 = (TextView) view.findViewById(R.id.tv_star3);
		ll_star4 = (LinearLayout) view.findViewById(R.id.ll_star4);
		iv_star4 = (ImageView) view.findViewById(R.id.iv_star4);
		tv_star4 = (TextView) view.findViewById(R.id.tv_star4);
		ll_star5 = (LinearLayout) view.findViewById(R.id.ll_star5);
		iv_star5 = (ImageView) view.findViewById(R.id.iv_star5);
		tv_star5 = (TextView) view.findViewById(R.id.tv_star5);
		
		// Both colours are resolved once here: colorTagVip marks the labels of stars with any
		// fill, and colorTextLighterGray marks the rest.
		colorTextLighterGray = context.getResources().getColor(R.color.colorTextLighterGray);
		colorTagVip = context.getResources().getColor(R.color.colorTagVip);
		
		// The view itself handles all five row clicks; the tags set below must be Integer values
		// because onClick unboxes them with an int cast.
		ll_star1.setOnClickListener(this);
		ll_star2.setOnClickListener(this);
		ll_star3.setOnClickListener(this);
		ll_star4.setOnClickListener(this);
		ll_star5.setOnClickListener(this);
		
		//0代表非选中态，1代表半星
		ll_star1.setTag(0);
		ll_star2.setTag(0);
		ll_star3.setTag(0);
		ll_star4.setTag(0);
		ll_star5.setTag(0);
	}

	/**
	 * Example: from a score of 6 (stars 1 to 3 full), tapping star 2 keeps star 1 at 2, cycles
	 * star 2 from 2 to 0 and empties stars 3 to 5, giving 2. Tapping star 2 again moves it to 1,
	 * giving 3, drawn as one full and one half star.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Star 1 has no earlier stars to fill, so only its own cycle and the clearing of stars 2
		// to 5 apply.
		case R.id.ll_star1:
			setStarTag(ll_star1);
			ll_star2.setTag(0);
			ll_star3.setTag(0);
			ll_star4.setTag(0);
			ll_star5.setTag(0);
			break;
		case R.id.ll_star2:
			// Earlier stars are forced to full (2), so a score never has a gap before the clicked
			// star.
			ll_star1.setTag(2);
			setStarTag(ll_star2);
			ll_star3.setTag(0);
			ll_star4.setTag(0);
			ll_star5.setTag(0);
			break;
		case R.id.ll_star3:
			ll_star1.setTag(2);
			ll_star2.setTag(2);
			setStarTag(ll_star3);
			ll_star4.setTag(0);
			ll_star5.setTag(0);
			break;
		case R.id.ll_star4:
			ll_star1.setTag(2);
			ll_star2.setTag(2);
			ll_star3.setTag(2);
			setStarTag(ll_star4);
			ll_star5.setTag(0);
			break;
		case R.id.ll_star5:
			ll_star1.setTag(2);
			ll_star2.setTag(2);
			ll_star3.setTag(2);
			ll_star4.setTag(2);
			setStarTag(ll_star5);
			break;
			
		default:
			break;
		}
		
		// Five tags of 0 to 2 each sum to a value between 0 and 10, matching the cases setStar
		// draws. This local star shadows the field; setStar stores it.
		int star = (int) ll_star1.getTag() 
				+ (int) ll_star2.getTag()
				+ (int) ll_star3.getTag()
				+ (int) ll_star4.getTag()
				+ (int) ll_star5.getTag();
		setStar(star);
		
	}
	
	/**
	 * Cycles one star's fill from 0 to 1 to 2 and back to 0, so three taps on the same star run
	 * through half, full and empty while onClick forces the other stars.
	 */
	private void setStarTag(LinearLayout ll_star){
		int tag = (int) ll_star.getTag();
		if (tag == 2) {  //1颗星选中
			tag = 0;
		}else{  //半颗星
			tag += 1;
		}
		ll_star.setTag(tag);
	}
	
	public int getStar() {
		return star;
	}
	
	/**
	 * Each score maps to star images by one rule: star / 2 full stars, followed by a half star if
	 * star is odd. A label is highlighted when its star has any fill. For 7, stars 1 to 3 are
	 * full, star 4 is half, and labels 1 to 4 are highlighted.
	 */
	public void setStar(int star){
		this.star = star;
		switch (star) {
		// Score 0 shows all images empty and all labels grey.
		case 0:
			iv_star1.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star2.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star3.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star4.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTextLighterGray);
			tv_star2.setTextColor(colorTextLighterGray);
			tv_star3.setTextColor(colorTextLighterGray);
			tv_star4.setTextColor(colorTextLighterGray);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		case 1:
			iv_star1.setImageResource(R.drawable.ic_star_huge_half);
			iv_star2.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star3.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star4.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTextLighterGray);
			tv_star3.setTextColor(colorTextLighterGray);
			tv_star4.setTextColor(colorTextLighterGray);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		// Even scores fill exactly star / 2 stars with no half star.
		case 2:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star3.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star4.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTextLighterGray);
			tv_star3.setTextColor(colorTextLighterGray);
			tv_star4.setTextColor(colorTextLighterGray);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		case 3:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_half);
			iv_star3.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star4.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTagVip);
			tv_star3.setTextColor(colorTextLighterGray);
			tv_star4.setTextColor(colorTextLighterGray);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		case 4:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star3.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star4.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTagVip);
			tv_star3.setTextColor(colorTextLighterGray);
			tv_star4.setTextColor(colorTextLighterGray);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		case 5:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star3.setImageResource(R.drawable.ic_star_huge_half);
			iv_star4.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTagVip);
			tv_star3.setTextColor(colorTagVip);
			tv_star4.setTextColor(colorTextLighterGray);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		case 6:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star3.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star4.setImageResource(R.drawable.ic_star_huge_normal);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTagVip);
			tv_star3.setTextColor(colorTagVip);
			tv_star4.setTextColor(colorTextLighterGray);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		case 7:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star3.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star4.setImageResource(R.drawable.ic_star_huge_half);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTagVip);
			tv_star3.setTextColor(colorTagVip);
			tv_star4.setTextColor(colorTagVip);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		case 8:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star3.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star4.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star5.setImageResource(R.drawable.ic_star_huge_normal);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTagVip);
			tv_star3.setTextColor(colorTagVip);
			tv_star4.setTextColor(colorTagVip);
			tv_star5.setTextColor(colorTextLighterGray);
			
			break;
		// Score 9 highlights all five labels although star 5 shows only a half image.
		case 9:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star3.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star4.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star5.setImageResource(R.drawable.ic_star_huge_half);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTagVip);
			tv_star3.setTextColor(colorTagVip);
			tv_star4.setTextColor(colorTagVip);
			tv_star5.setTextColor(colorTagVip);
			
			break;
		case 10:
			iv_star1.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star2.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star3.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star4.setImageResource(R.drawable.ic_star_huge_selected);
			iv_star5.setImageResource(R.drawable.ic_star_huge_selected);
			
			tv_star1.setTextColor(colorTagVip);
			tv_star2.setTextColor(colorTagVip);
			tv_star3.setTextColor(colorTagVip);
			tv_star4.setTextColor(colorTagVip);
			tv_star5.setTextColor(colorTagVip);
			
			break;

		// Scores outside 0 to 10 leave every image and colour as it was, yet the field and the
		// score text still take the new value.
		default:
			break;
		}
		
		// The score text is written for every value; for example, 7 shows 7分.
		tv_evaluate_score.setText(star + "分");
	}
}
