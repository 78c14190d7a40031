/*
 * Holds a user's profile as public strings plus lists of Tips and Topics, and one method that
 * copies that profile into local storage and services. saveUserInfoData writes chosen fields under
 * fixed keys through SpUtils, derives the chat user name from Guid with API.getChatUsername, sets
 * the push alias, and registers the avatar and nickname with MyApplication.userProvider. The
 * fields must be filled before the call, because each value is read at that moment.
 */
package cn.melvirio.hahaxia.bean;

import android.content.Context;

import cn.melvirio.hahaxia.app.MyApplication;
import cn.melvirio.hahaxia.jpush.JPushUtils;
import cn.melvirio.hahaxia.net.API;
import cn.melvirio.hahaxia.utils.SpUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 用户信息
 */
public class UserInfo implements Serializable {

    public String t_CityId;
    public String t_UserStyle;
    public String t_DistrictId;
    public String t_RecommendCode;
    public String t_UserMobile;
    public String t_NickName;
    public String t_VIPLevel;
    public String t_Remark;
    public String t_Sex;
    public String t_UserPic;
    public String t_ProvinceId;
    public String Guid;

    // 店铺地址
    public String city;
    public String district;
    public String province;

    // 店铺Guid 若是空表示没开店
    public String shopGuid;

    // 0未验证  1等待验证 2通过 3拒绝
    public String auth;

    public String t_IsOpenShop;

    // 是否加迷友 0 未添加 1已经添加 2检查自己的情况
    public String isaddUserTips;

    // 是否关注
    public String isfuns;

    // 备注名
    public String remarkname;

    public List<Tips> tips;
    public List<Topics> topics;

    /**
     * Static nested and Serializable but with no serialVersionUID, so Java derives one from the
     * class shape and changing its members stops earlier serialized forms from being read.
     */
    public static class Tips implements Serializable {
        public String t_TipId;
        public String t_TipName;
        public String t_UserTipName;
        public String t_Type;// 0 LBS 1人为
    }

    /**
     * Like Tips, this class has no explicit serialVersionUID, so its UID depends on its current
     * members.
     */
    public static class Topics implements Serializable {
        public String t_PicUrl;
        public String t_AssociateGuid;
    }

    /**
     * Guid must be non-null: the Guid.replace call near the end throws NullPointerException
     * otherwise, after the SpUtils writes before it have already run. The avatar URL is a fixed
     * image base path with t_UserPic appended, so "p.jpg" becomes that base plus "p.jpg".
     */
    public void saveUserInfoData(Context context) {
        // Sets the alias to the raw Guid. The call near the end sets it again with hyphens turned
        // into underscores ("ab-cd" becomes "ab_cd"), and that second call runs last.
        JPushUtils.getInstance().setAlias(Guid);
        SpUtils.putData(context, "user_id", Guid);
        SpUtils.putData(context, "user_phone", t_UserMobile);
        SpUtils.putData(context, "user_avatar", t_UserPic);
        SpUtils.putData(context, "user_nick_name", t_NickName);
        // Stores the chat user name derived from Guid, the same value later passed to
        // userProvider.setUser.
        SpUtils.putData(context, "user_id_chat", API.getChatUsername(Guid));
        SpUtils.putData(context, "user_pwd_chat", "CHAT_PASSWORD_PLACEHOLDER");
        SpUtils.putData(context, "user_is_vip", t_VIPLevel);
        SpUtils.putData(context, "is_user_has_shop", t_IsOpenShop);
        SpUtils.putData(context, "user_shop_id", shopGuid);
        SpUtils.putData(context, "user_shop_type", t_UserStyle);

        // 设置极光推送别名
        JPushUtils.getInstance().setAlias(Guid.replace("-", "_"));
        // 设置环信头像昵称
        MyApplication.userProvider.setUser(API.getChatUsername(Guid), Guid,
                "http://backend.example/upload/images/" + t_UserPic, t_NickName);
    }

}
