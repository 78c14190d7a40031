/*
 * Serializable bean for one index item: ids, pictures, location, style, title and tip ids, all
 * public strings with no logic.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class MainIndexList implements Serializable {

    public String Guid;
    public String t_Pic;
    public String t_Location;
    public String t_Style;
    public String t_BackPic;
    public String t_Title;
    public String t_TipIds;
    public String t_ShopGuid;

    private static final long serialVersionUID = 1L;
}
