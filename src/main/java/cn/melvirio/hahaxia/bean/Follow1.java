package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * Friend entry with the same Friend* fields as ContactList plus auth, goodcounts and isfriend, all
 * as Strings.
 */
public class Follow1 implements Serializable {

    private static final long serialVersionUID = 1L;

    //添加时间
    public String t_AddDate;
    //朋友ID
    public String t_FriendGuid;
    //备注名
    public String t_RemarkName;
    //认证类型
    public String auth;
    //点赞
    public String goodcounts;
    //是否是好友
    public String isfriend;
    //昵称
    public String FriendNickName;
    //头像
    public String FriendUserPic;
    //号码
    public String FriendUserMobile;
    //身份
    public String FriendUserStyle;
    //会员等级
    public String FriendVIPLevel;
    //id
    public String Guid;

}
