/*
 * Serializable bean for one rolling item: id, title, associated id, contents, picture, location
 * and tip ids, all public strings with no logic.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 轮播新闻动态
 */
public class RollViewBean implements Serializable {

    public String Guid;
    public String t_Title;
    public String t_AssociateGuid;
    public String t_Contents;
    public String t_Pic;
    public String t_Location;
    public String t_TipIds;

    private static final long serialVersionUID = 1L;
}
