/*
 * Serializable bean for one listed entry. Distance is kept as text and iscollection is a string
 * rather than a boolean. Tips are a UserTips list.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 */
public class MainLikeList implements Serializable {

    public String Guid;
    public String userstyle;
    public String pic;
    public String vip;
    public String name;
    public String distance;
    public String iscollection;
    public List<UserTips> tips;

    private static final long serialVersionUID = 1L;
}
