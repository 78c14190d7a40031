/*
 * Plain serializable record of public String fields for user, shop and ad identifiers, schedule
 * values and price figures. It has no behavior, so any parsing or checking happens in the code
 * that reads it.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class HotItemBean implements Serializable {

    public String Guid;
    public String t_ShopGuid;
    public String t_UserGuid;
    public String t_UserPic;
    public String t_StartDate;
    public String t_LimitDay;
    public String t_UserStyle;
    public String t_OnOff;
    public String t_PayState;
    public String t_NO;
    /**
     * Prices are Strings, so callers must parse them before doing arithmetic; comparing them as
     * text puts "10" before "9".
     */
    public String t_AvePrice;
    public String t_MaxPrice;
    public String t_MinPrice;
    public String t_PayMoney;
    public String t_ConverPic;
    public String t_NickName;
    public String t_UserMobile;
    public String t_VIPLevel;
    public String t_ADGuid;
    public String t_Name;
    public String t_AddDate;
    public String t_LogoPic;
    public String t_Location;

    private static final long serialVersionUID = 1L;
}
