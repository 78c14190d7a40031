/*
 * Binds comment records into rows of avatar, nickname, comment text, time and an optional attached
 * picture. It uses item_user_comments_likes, the same layout as the likes list, so it hides the
 * like icon that layout carries. Tapping the avatar, not the whole row, opens FactoryDataActivity
 * for the commenter's userguid.
 */
package cn.melvirio.hahaxia.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.hahaxia.R;
import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.bean.UserCommentsList;
import cn.melvirio.hahaxia.ui.fifth.activity.FactoryDataActivity;
import cn.melvirio.hahaxia.widget.image.SuperImageView;

import java.util.List;

/**
 * 评论列表适配器
 */

public class UserCommentsListAdapter extends ZmAdapter<UserCommentsList> {

    public UserCommentsListAdapter(Context mContext, List<UserCommentsList> itemList) {
        super(mContext, itemList);
    }

    @Override
    public void setList(List<UserCommentsList> itemList) {
        super.setList(itemList);
        // Stores the list in the base adapter before asking for a redraw, so the redraw sees the
        // new items.
        notifyDataSetChanged();
    }

    @Override
    public int setLayout() {
        return R.layout.item_user_comments_likes;
    }

    @Override
    public void init(ZmHolder holder, final UserCommentsList t, int position) {
        SuperImageView iv_comments_likes_avatar = holder.getView(R.id.iv_comments_likes_avatar);// 头像
        TextView tv_comments_likes_name = holder.getView(R.id.tv_comments_likes_name);// 名字
        TextView tv_comments_likes_content = holder.getView(R.id.tv_comments_likes_content);// 内容
        ImageView iv_comments_likes_icon = holder.getView(R.id.iv_comments_likes_icon);// 点赞图标
        iv_comments_likes_icon.setVisibility(View.GONE);// 隐藏掉
        TextView tv_comments_likes_time = holder.getView(R.id.tv_comments_likes_time);// 时间
        ImageView iv_comments_likes_image = holder.getView(R.id.iv_comments_likes_image);// 图片
        // INVISIBLE rather than GONE keeps the picture's space, so rows keep their layout whether
        // or not a picture is present.
        iv_comments_likes_image.setVisibility(View.INVISIBLE);
        if (t != null) {
            MyApplication.imageLoader.loadImage("http://images.example/upload/images/" + t.userpic, iv_comments_likes_avatar,R.drawable.default_avatar);
            tv_comments_likes_name.setText(t.nickname);
            // The comment text is read from the name field.
            tv_comments_likes_content.setText(t.name);
            tv_comments_likes_time.setText(t.date);
            // TextUtils.isEmpty treats both null and "" as empty, so either one leaves the picture
            // hidden.
            if(!TextUtils.isEmpty(t.pic)){
                iv_comments_likes_image.setVisibility(View.VISIBLE);
                MyApplication.imageLoader.loadImage("http://images.example/upload/images/" + t.pic,iv_comments_likes_image);
            }
            // Only the avatar takes the click. It captures t, so the profile opened is this row's
            // userguid.
            iv_comments_likes_avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.startActivity(new Intent(mContext, FactoryDataActivity.class)
                            .putExtra("id", t.userguid));
                }
            });
        }
    }
}
