/*
 * Holds one goods entry as a mutable Serializable bean with no behavior. All data fields are
 * public and read or written directly by callers. Most are String, including dates and counts such
 * as goodcounts, which callers must parse before comparing. Pictures are a PicBean list, and one
 * boolean marks the add or edit case.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsList implements Serializable {

    public String Guid;
    public String t_GoodGuid;
    public String t_ProvinceId;
    public String t_CityId;
    public String t_DistrictId;
    public String t_LinkMan;
    public String t_LinkPhone;
    public String shopName;
    public String t_AddDate;
    public String t_UserGuid;
    public String t_UserMobile;
    public String t_ProduceAreaId;
    public String t_ShopGuid;
    public String t_Detail;
    public String t_Standard;
    public String t_Name;
    public String t_Brand;
    public String t_Net;
    public String t_ProduceDate;
    public String t_StyleId;
    public String t_StyleName;
    public String t_ConverPic;
    public String isxunzhan;
    public String iscollection;
    public String goodcounts;
    public String funscounts;
    public String shopPic;
    public String Net;
    public List<PicBean> pics;

    public boolean type;// false 为增加 ，true 为编辑
    public String standard;
    public String t_TipIds;
    public String CityName;
    public String ProvinceName;
    public String DistrictName;
    public String selectStyle;
    public String t_SelectStyle;

    /**
     * Fixed at 1 so that Java serialization still reads objects written before fields were added
     * or removed; changing only the declared fields does not cause an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
}
