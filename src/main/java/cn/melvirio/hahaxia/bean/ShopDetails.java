/*
 * Holds a shop's detail as public strings: address ids and names, contact, pictures, counts, and
 * flags kept as text. Unlike ShopCompanyDetails, it also has auth and t_Describe. It shares no
 * type with the other shop beans, so a change to one field set does not carry over. businessarea
 * and t_BusinessArea are distinct.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ShopDetails implements Serializable {

    public String t_Street;
    public String ProvinceName;
    public String t_CityId;
    public String DistrictName;
    public String auth;
    public String t_Contents;
    public String Guid;
    public String CityName;
    public String goodcount;
    public String t_Name;
    public String t_DistrictId;
    public String t_LinkPhone;
    public String funscount;
    public String t_ConverPic;
    public String t_LogoPic;
    public String businessarea;
    public String t_UserGuid;
    public String isfuns;
    public String t_BusinessArea;
    public String t_BackPic;
    public String t_ProvinceId;
    public String t_UserStyle;
    public String iscollection;
    public String t_VIPLevel;
    public String t_BusinessScope;
    public String t_LinkMan;
    public String t_LicensePic;
    public String t_Describe;

    private static final long serialVersionUID = 1L;
}
