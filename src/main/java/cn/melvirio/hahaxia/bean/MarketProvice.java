/*
 * Holds a name, content, Guid and a PicBean picture list for one entry in a serializable bean.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class MarketProvice implements Serializable {

    public String t_Name;
    public String t_Content;
    public String Guid;
    public List<PicBean> pics;

    private static final long serialVersionUID = 1L;
}
