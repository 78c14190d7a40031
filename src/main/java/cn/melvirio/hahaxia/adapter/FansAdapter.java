/*
 * Shows a list of users as rows with an avatar, name, factory or merchant tag, certification and
 * VIP tags, product count and a follow button. The follow button passes the row's item and its own
 * button view to OnFollowListener, so the listener can restyle that button. Tapping the rest of
 * the row opens FactoryDataActivity with the user's Guid as "id".
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.Fans;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import java.util.List;

public class FansAdapter extends ZmAdapter<Fans> {

	private OnFollowListener listener;

	/**
	 * Holds only the follow button of the row bound most recently.
	 */
	private TextView tv_follow;
	public FansAdapter(Context mContext, List<Fans> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<Fans> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}

	@Override
	public int setLayout() {
		return R.layout.fragment_follow_item;
	}

	@Override
	public void init(ZmHolder zmHolder, final Fans t, int position) {
		SuperImageView iv_factory_pic = zmHolder.getView(R.id.iv_factory_pic);
		TextView tv_factory_name = zmHolder.getView(R.id.tv_factory_name);
		TextView tv_status_tag_name = zmHolder.getView(R.id.tv_status_tag_name);
		// Backgrounds are set on every bind because the row views are reused.
		tv_status_tag_name.setBackgroundResource(R.drawable.shape_solid_tag_type_5dp);
		TextView tv_tag_vip = zmHolder.getView(R.id.tv_tag_vip);
		tv_tag_vip.setBackgroundResource(R.drawable.shape_solid_tag_vip_5dp);
		TextView tv_tag_real = zmHolder.getView(R.id.tv_tag_real);
		tv_tag_real.setBackgroundResource(R.drawable.shape_solid_tag_real_5dp);
		tv_tag_real.setText("认证企业");
		// Hidden by default; it is shown only for factory users whose auth is "1".
		tv_tag_real.setVisibility(View.GONE);
		TextView tv_product_number = zmHolder.getView(R.id.tv_product_number);
		tv_follow = zmHolder.getView(R.id.tv_follow);
		// keep this row's view; the field is overwritten when other rows are bound
		final TextView rowFollow = tv_follow;
		// Set before the null check, so a null item still gets a listener, and that listener
		// passes null as the bean.
		tv_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.setFollowListener(t,rowFollow);
				}
			}
		});
		if (t != null) {
			MyApplication.imageLoader.loadImage("http://backend.app.example/upload/images/" + t.t_UserPic, iv_factory_pic);
			tv_factory_name.setText(t.t_NickName);
            // t_UserStyle	0:工厂         1：商家
			switch (t.t_UserStyle) {
			case "0":
				tv_status_tag_name.setVisibility(View.VISIBLE);
				tv_status_tag_name.setText("厂");
				// 是否认证 1认证 0 未认证
				if (TextUtils.equals(t.auth, "1")) {
					tv_tag_real.setVisibility(View.VISIBLE);
				}
				break;
			case "1":
				tv_status_tag_name.setVisibility(View.VISIBLE);
				tv_status_tag_name.setText("商");
				break;
			}
			// vip等级（0 普通用户 1 vip 2 svip）
			switch (t.t_VIPLevel) {
			case "0":
				tv_tag_vip.setVisibility(View.GONE);
				break;
			case "1":
				tv_tag_vip.setVisibility(View.VISIBLE);
				tv_tag_vip.setText("VIP");
				break;
			case "2":
				tv_tag_vip.setVisibility(View.VISIBLE);
				tv_tag_vip.setText("SVIP");
				break;
			}
			// 我是否关注(0否  1 是)
			if (TextUtils.equals(t.isfriend, "1")) {
				tv_follow.setText("已关注");
				tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_divider);
				tv_follow.setTextColor(mContext.getResources().getColor(R.color.colorTextHint));
			} else {
				tv_follow.setText("关注");
				tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_theme);
				tv_follow.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
			}
			// A null or "0" count hides the label; "12" shows "12件产品".
			if (TextUtils.equals(t.goodcounts, "0") || t.goodcounts == null) {
				tv_product_number.setVisibility(View.GONE);
			} else {
				tv_product_number.setVisibility(View.VISIBLE);
				tv_product_number.setText(t.goodcounts+"件产品");
			}
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					mContext.startActivity(new Intent(mContext,FactoryDataActivity.class).
							putExtra("id", t.t_UserGuid));
				}
			});
		}
	}

	public void setOnFollowListener(OnFollowListener listener) {
		this.listener = listener;
	}

	public interface OnFollowListener {
		void setFollowListener(Fans bean, TextView textView);
	}
}
