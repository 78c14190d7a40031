/*
 * Binds each followed account (Follow1) into a row with an avatar, a name, a role tag, a VIP tag,
 * a certification tag, a product count and a follow button. ZmAdapter calls init for each row. A
 * tap on the follow button goes to the registered OnFollowListener with the item and that button,
 * so the caller decides what following means and how the button changes. A tap anywhere else on
 * the row opens FactoryDataActivity for the friend's guid. setList swaps the data and redraws.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.Follow1;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import java.util.List;

public class FollowAdapter extends ZmAdapter<Follow1> {

	private OnFollowListener listener;
	/**
	 * Callback for follow-button taps. It receives the row's item and the tapped TextView so the
	 * caller can restyle that exact button after its own work. Only one listener is held, and
	 * setting another replaces it.
	 */
	public interface OnFollowListener{
		public void setFollowListener(Follow1 item, TextView tv);
	}
	public void setOnFollowListener(OnFollowListener listener){
		this.listener = listener;
	}

	/**
	 * Reassigned on every init call, so it ends up holding the button of whichever row was bound
	 * last, not any particular row.
	 */
	private TextView tv_follow;

	public FollowAdapter(Context mContext, List<Follow1> itemList) {
		super(mContext, itemList);
	}

	@Override
	public void setList(List<Follow1> itemList) {
		super.setList(itemList);
		// Redraws right after the list is replaced so visible rows show the new items.
		notifyDataSetChanged();
	}

	@Override
	public void init(ZmHolder zmHolder, final Follow1 t, int position) {
		SuperImageView iv_factory_pic = zmHolder.getView(R.id.iv_factory_pic);
		TextView tv_factory_name = zmHolder.getView(R.id.tv_factory_name);
		TextView tv_status_tag_name = zmHolder.getView(R.id.tv_status_tag_name);
		// Backgrounds and visibility are set on every bind because recycled rows keep earlier
		// state. The certification tag starts hidden and is shown only below.
		tv_status_tag_name.setBackgroundResource(R.drawable.shape_solid_tag_type_5dp);
		TextView tv_tag_vip = zmHolder.getView(R.id.tv_tag_vip);
		tv_tag_vip.setBackgroundResource(R.drawable.shape_solid_tag_vip_5dp);
		TextView tv_tag_real = zmHolder.getView(R.id.tv_tag_real);
		tv_tag_real.setBackgroundResource(R.drawable.shape_solid_tag_real_5dp);
		tv_tag_real.setText("认证企业");
		tv_tag_real.setVisibility(View.GONE);

		TextView tv_product_number = zmHolder.getView(R.id.tv_product_number);
		tv_follow = zmHolder.getView(R.id.tv_follow);
		tv_follow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is checked at tap time, so one registered after binding still
				// receives taps.
				if(listener!=null){
					// the clicked view is this row's follow button
					listener.setFollowListener(t,(TextView) view);
				}
			}
		});

		if (t != null) {
			MyApplication.imageLoader.loadImage("http://backend.example/upload/images/" + t.FriendUserPic, iv_factory_pic);

			tv_factory_name.setText(t.FriendNickName);

			// "0" shows the factory tag, plus the certification tag when auth equals "1". "1"
			// shows the merchant tag. Any other value leaves the role tag's text and visibility as
			// they were.
			switch (t.FriendUserStyle) {
				case "0":
					tv_status_tag_name.setVisibility(View.VISIBLE);
					tv_status_tag_name.setText("厂");
					if(TextUtils.equals(t.auth,"1")){
						tv_tag_real.setVisibility(View.VISIBLE);
					}
					break;
				case "1":
					tv_status_tag_name.setVisibility(View.VISIBLE);
					tv_status_tag_name.setText("商");
					break;
			}

			// "0" hides the VIP tag, "1" shows "VIP" and "2" shows "SVIP". Other values leave the
			// tag unchanged.
			switch (t.FriendVIPLevel) {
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


			if(TextUtils.equals(t.isfriend, "1")){
				tv_follow.setText("已关注");
				tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_divider);
				tv_follow.setTextColor(mContext.getResources().getColor(R.color.colorTextHint));
			}else{
				tv_follow.setText("已关注");
				tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_divider);
				tv_follow.setTextColor(mContext.getResources().getColor(R.color.colorTextHint));
			}

			// A null or "0" count hides the label. For example, "12" shows "12件产品".
			// TextUtils.equals accepts null, so checking for "0" first is safe.
			if (TextUtils.equals(t.goodcounts,"0") || t.goodcounts == null) {
				tv_product_number.setVisibility(View.GONE);
			} else {
				tv_product_number.setVisibility(View.VISIBLE);
				tv_product_number.setText(t.goodcounts+"件产品");
			}

			// Opens the detail screen with t_FriendGuid passed under the key "id".
			zmHolder.getConvertView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					mContext.startActivity(new Intent(mContext, FactoryDataActivity.class).putExtra("id",t.t_FriendGuid));
				}
			});
		}
	}

	@Override
	public int setLayout() {
		return R.layout.fragment_follow_item;
	}

}
