/*
 * Declares exactly the same fields as TogetherSetOutDetails, in a different order, as a separate
 * serializable type. The two are not related by inheritance, so a field added to one is not
 * present in the other.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class TogetherSetOutInfo implements Serializable {

    public String t_Distribe;
    public String t_Develop;
    public String t_Profile;
    public String t_ShopGuid;
    public String t_ConverPic;
    public String t_Name;
    public String Guid;
    public String t_EnterpriseAreaGuid;
    public String t_Type;
    public List<PicBean> pic;
    public List<PicBean> looppic;

    private static final long serialVersionUID = 1L;
}
