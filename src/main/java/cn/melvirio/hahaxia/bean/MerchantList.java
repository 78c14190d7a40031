/*
 * Holds one merchant entry: identity, avatar, coordinates and distance as strings, plus a UserTips
 * list. t_Longitude and t_Latitude are text, so any distance calculation must parse them first;
 * nothing here computes distance.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class MerchantList implements Serializable {

    public String t_UserGuid;
    public String auth;
    public String t_ThumbUserPic;
    public String Guid;
    public String t_UserStyle;
    public String t_UserMobile;
    public String t_NickName;
    public String t_Longitude;
    public String t_Latitude;
    public String distance;
    public List<UserTips> usertips;

    public String t_IsOpenShop;
    public String t_UserPic;

    public String t_VIPLevel;

    private static final long serialVersionUID = 1L;
}
