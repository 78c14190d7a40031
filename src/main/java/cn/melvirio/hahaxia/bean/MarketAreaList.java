/*
 * Holds one area record as public fields. Its counts and on/off value are strings, and it also has
 * profile text, a name and a PicBean picture list.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class MarketAreaList implements Serializable {

    public String t_BackPic;
    public String marketcounts;
    public String t_Profile;
    public String Guid;
    public String t_OnOff;
    public String marketshopcounts;
    public String t_AreaName;
    public List<PicBean> pics;

    private static final long serialVersionUID = 1L;
}
