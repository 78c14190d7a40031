/*
 * Holds one shop entry as public strings, using the same field names as ShopDetails but without
 * sharing a type. Counts and the isfuns and iscollection flags are text that callers parse. The
 * goodpic list carries the shop's goods as GoodpicBean items, each with a cover picture, a name
 * and a Guid.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商城模块 企业列表
 */
public class ShopList implements Serializable {

    public String t_BusinessScope;
    public String ProvinceName;
    public String goodcount;
    public String t_CityId;
    public String funscount;
    public String isfuns;
    public String t_Contents;
    public String t_BackPic;
    public String businessarea;
    public String t_Street;
    public String t_LinkPhone;
    public String CityName;
    public String iscollection;
    public String t_ProvinceId;
    public String t_DistrictId;
    public String t_BusinessArea;
    public String t_Name;
    public String t_LicensePic;
    public String t_LinkMan;
    public String t_ConverPic;
    public String t_UserStyle;
    public String Guid;
    public String t_VIPLevel;
    public String t_UserGuid;
    public String t_LogoPic;
    public String DistrictName;
    public List<GoodpicBean> goodpic;

    /**
     * Static nested class, so entries can be created and serialized without an enclosing ShopList.
     */
    public static class GoodpicBean implements Serializable {
        private static final long serialVersionUID = 1L;

        public String t_ConverPic;
        public String t_Name;
        public String Guid;
    }

    private static final long serialVersionUID = 1L;
}
