package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * Advertisement record. Every field, including prices, totals, counts and dates, is a String and
 * must be parsed before comparing or summing.
 */
public class AdvertisementCenter implements Serializable {

    /**
     * Changing this ID makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 1L;

    //添加时间
    public String t_AddDate;
    //广告id
    public String t_ADGuid;
    //单价
    public String t_AvePrice;
    //封面图
    public String t_ConverPic;
    //时间范围
    public String t_LimitDay;
    //地点
    public String t_Location;
    //头像
    public String t_LogoPic;
    //刷新次数
    public String refeshcounts;
    //最高价
    public String t_MaxPrice;
    //最底价
    public String t_MinPrice;
    //排序时候以此为先后
    public String t_NO;
    //广告名
    public String t_Name;
    //昵称
    public String t_NickName;
    //状态
    public String t_OnOff;
    //总金额
    public String t_PayMoney;
    //显示状态
    public String t_PayState;
    //商家id
    public String t_ShopGuid;
    //广告开始时间
    public String t_StartDate;
    //用户id
    public String t_UserGuid;
    //号码
    public String t_UserMobile;
    //头像
    public String t_UserPic;
    //用户身份类型
    public String t_UserStyle;
    //会员等级
    public String t_VIPLevel;
    public String Guid;
}
