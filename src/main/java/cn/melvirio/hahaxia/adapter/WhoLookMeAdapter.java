/*
 * Binds viewer records into follow-list rows: avatar, name, account-type tag, VIP tag, product
 * count and a follow button whose style reflects isfuns. Follow taps are not handled here. They
 * are forwarded, with the record and the tapped button, to an OnFollowListener set by the owner,
 * which can then restyle that button. Tapping elsewhere on the row opens FactoryDataActivity for
 * the viewer's t_UserGuid.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.WhoLookMe;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import java.util.List;

public class WhoLookMeAdapter extends ZmAdapter<WhoLookMe> {

    public WhoLookMeAdapter(Context mContext, List<WhoLookMe> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<WhoLookMe> itemList) {
        super.setList(itemList);
        // Stores the list in the base adapter before asking for a redraw, so the redraw sees the
        // new items.
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_follow_item;
    }

    /**
     * Holds whichever follow button was bound last. Each init call overwrites it, so it does not
     * identify any particular row.
     */
    private TextView tv_follow;

    @Override
    public void init(ZmHolder holder, final WhoLookMe t, int position) {
        SuperImageView iv_factory_pic = holder.getView(R.id.iv_factory_pic);// 头像
        TextView tv_factory_name = holder.getView(R.id.tv_factory_name);// 名称
        TextView tv_status_tag_name = holder.getView(R.id.tv_status_tag_name);// 类型
        tv_status_tag_name.setBackgroundResource(R.drawable.shape_solid_tag_type_5dp);
        TextView tv_tag_vip = holder.getView(R.id.tv_tag_vip);// VIP
        tv_tag_vip.setBackgroundResource(R.drawable.shape_solid_tag_vip_5dp);
        TextView tv_product_number = holder.getView(R.id.tv_product_number);// 产品数量
        tv_follow = holder.getView(R.id.tv_follow);// 关注
        // Reset before the item is read, so the button starts from the unfollowed text.
        tv_follow.setText("关注");
        // The clicked view v is passed on rather than the tv_follow field, because by tap time the
        // field may point at another row's button.
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // 传入被点击这一行的关注按钮
                    listener.setFollowListener(t, (TextView) v);
                }
            }
        });
        if (t != null) {
            MyApplication.imageLoader.loadImage("http://images.example/upload/images/" + t.UserPic, iv_factory_pic);
            tv_factory_name.setText(t.NickName);
            // A null UserStyle becomes "" because switching on a null String throws
            // NullPointerException. The "" value falls to the default branch and hides the tag.
            // "0" shows 厂 and "1" shows 商.
            switch (t.UserStyle == null ? "" : t.UserStyle) {
                case "0":
                    tv_status_tag_name.setVisibility(View.VISIBLE);
                    tv_status_tag_name.setText("厂");
                    break;
                case "1":
                    tv_status_tag_name.setVisibility(View.VISIBLE);
                    tv_status_tag_name.setText("商");
                    break;
                default:
                    tv_status_tag_name.setVisibility(View.GONE);
                    break;
            }
            // Levels "1" and "2" show VIP and SVIP, and "0" hides the tag. Any other value leaves
            // the tag's visibility and text as they were.
            switch (t.VIPLevel){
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
            // Only the exact string "0" counts as not followed. Any other value, null included,
            // draws the followed style.
            if(TextUtils.equals(t.isfuns,"0")){//未关注
                tv_follow.setText("关注");
                tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_theme);
                tv_follow.setTextColor(mContext.getResources().getColor(R.color.colorTheme));
            }else {//已关注
                tv_follow.setText("已关注");
                tv_follow.setBackgroundResource(R.drawable.shape_solid_white_50dp_stroke_divider);
                tv_follow.setTextColor(mContext.getResources().getColor(R.color.colorTextHint));
            }
            // A count of "0" or null hides the line. Any other value is shown with the product
            // suffix, e.g. "12" gives 12件产品.
            if(TextUtils.equals(t.goodcount, "0") || t.goodcount == null){
                tv_product_number.setVisibility(View.GONE);
            }else {
                tv_product_number.setVisibility(View.VISIBLE);
                tv_product_number.setText(t.goodcount+"件产品");
            }
            holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, FactoryDataActivity.class)
                            .putExtra("id", t.t_UserGuid));
                }
            });
        }
    }

    /**
     * Stays null until setOnFollowListener is called, and follow taps do nothing while it is null.
     */
    private OnFollowListener listener;
    // 关注回调接口
    public interface OnFollowListener{
        /**
         * Receives the record and the TextView that was tapped, so the implementation can restyle
         * that exact button after changing follow state.
         */
        void setFollowListener(WhoLookMe whoLook, TextView tv_follow);
    }
    public void setOnFollowListener(OnFollowListener listener){
        // Replaces any earlier listener. Buttons that are already bound read this field at tap
        // time, so they use the new listener too.
        this.listener = listener;
    }
}
