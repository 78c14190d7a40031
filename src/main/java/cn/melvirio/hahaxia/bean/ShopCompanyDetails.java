/*
 * Holds a shop's company detail as public strings. Counts and the isfuns and iscollection flags
 * are text. businessarea and t_BusinessArea are two separate fields. It shares most field names
 * with ShopDetails and ShopList but inherits from neither, so a field added to one does not appear
 * in the others.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ShopCompanyDetails implements Serializable {

    public String t_Street;
    public String ProvinceName;
    public String t_CityId;
    public String DistrictName;
    public String t_BackPic;
    public String t_ProvinceId;
    public String t_Contents;
    public String Guid;
    public String CityName;
    public String goodcount;
    public String iscollection;
    public String t_Name;
    public String t_VIPLevel;
    public String t_DistrictId;
    public String t_LinkPhone;
    public String t_LicensePic;
    public String funscount;
    public String t_ConverPic;
    public String t_LogoPic;
    public String t_BusinessScope;
    public String businessarea;
    public String t_UserStyle;
    public String t_LinkMan;
    public String t_UserGuid;
    public String isfuns;
    public String t_BusinessArea;

    private static final long serialVersionUID = 1L;
}
