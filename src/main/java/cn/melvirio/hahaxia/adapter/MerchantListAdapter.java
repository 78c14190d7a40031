/*
 * Binds merchant entries to list rows showing a thumbnail, nickname, distance and up to three tag
 * labels, and opens FactoryDataActivity with the merchant's user guid when a row is tapped. Rows
 * are recycled, so init first resets every tag's background, text and visibility to defaults. Only
 * then does it switch tags on from the item's style, auth and VIP fields.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.MerchantList;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;

import java.util.List;

public class MerchantListAdapter extends ZmAdapter<MerchantList> {

	public MerchantListAdapter(Context mContext, List<MerchantList> itemList) {
		super(mContext, itemList);
	}
	
	@Override
	public void setList(List<MerchantList> itemList) {
		super.setList(itemList);
		notifyDataSetChanged();
	}
	
	@Override
	public int setLayout() {
		return R.layout.item_merchant_list;
	}
	
	private int[] bgs = {R.drawable.shape_solid_tag_wine_5dp, R.drawable.shape_solid_tag_food_5dp
			,R.drawable.shape_solid_tag_drink_5dp};
	@Override
	public void init(ZmHolder zmHolder, final MerchantList t, int position) {
		ImageView iv_merchant_image = zmHolder.getView(R.id.iv_merchant_image);
		TextView tv_merchant_name = zmHolder.getView(R.id.tv_merchant_name);
		TextView tv_merchant_diatance = zmHolder.getView(R.id.tv_merchant_diatance);
		TextView tv_merchant_tag1 = zmHolder.getView(R.id.tv_merchant_tag1);
		// Tag 1 always shows, while tags 2 and 3 start hidden and are turned on below only when
		// the item qualifies. This way a reused row never keeps another merchant's VIP or
		// certification tag.
		tv_merchant_tag1.setVisibility(View.VISIBLE);
		tv_merchant_tag1.setBackgroundResource(R.drawable.shape_solid_tag_type_5dp);
		tv_merchant_tag1.setText(null);
		TextView tv_merchant_tag2 = zmHolder.getView(R.id.tv_merchant_tag2);
		tv_merchant_tag2.setVisibility(View.GONE);
		tv_merchant_tag2.setBackgroundResource(R.drawable.shape_solid_tag_vip_5dp);
		tv_merchant_tag2.setText(null);
		TextView tv_merchant_tag3 = zmHolder.getView(R.id.tv_merchant_tag3);
		tv_merchant_tag3.setVisibility(View.GONE);
		tv_merchant_tag3.setBackgroundResource(R.drawable.shape_solid_tag_real_5dp);
		tv_merchant_tag3.setText(null);
		LinearLayout ll_merchant_tag = zmHolder.getView(R.id.ll_merchant_tag);
		// Empties the extra tag container on every bind; nothing is added back to it here.
		ll_merchant_tag.removeAllViews();
		if (t != null) {
			String avatar = t.t_UserPic;
			// The thumbnail picture is preferred, and the full picture name is used only when the
			// thumbnail is null or empty.
			if (!TextUtils.isEmpty(t.t_ThumbUserPic)) {
				avatar = t.t_ThumbUserPic;
			}
			MyApplication.imageLoader.loadImage("http://shop-server.example/upload/images/" + avatar, iv_merchant_image);
			tv_merchant_name.setText(t.t_NickName);
			tv_merchant_diatance.setText(t.distance);
			// Style "0" shows 厂 and style "1" shows 商, while any other value leaves tag 1 blank.
			// Only style "0" with auth "1" also shows the 认证企业 tag.
			switch (t.t_UserStyle) {
				case "0":
					tv_merchant_tag1.setText("厂");
					if (TextUtils.equals(t.auth, "1")) {
						tv_merchant_tag3.setVisibility(View.VISIBLE);
						tv_merchant_tag3.setText("认证企业");
					}
					break;
				case "1":
					tv_merchant_tag1.setText("商");
					break;
			}
			// Level "1" shows VIP and level "2" shows SVIP, while "0" or any other value keeps tag
			// 2 hidden.
			switch (t.t_VIPLevel) {
				case "0":
					break;
				case "1":
					tv_merchant_tag2.setVisibility(View.VISIBLE);
					tv_merchant_tag2.setText("VIP");
					break;
				case "2":
					tv_merchant_tag2.setVisibility(View.VISIBLE);
					tv_merchant_tag2.setText("SVIP");
					break;
			}
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mContext.startActivity(new Intent(mContext, FactoryDataActivity.class)
							.putExtra("id",t.t_UserGuid));
				}
			});
		}
	}
}
