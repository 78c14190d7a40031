/*
 * Holds one collected item's ids, name and picture. Its isSelected flag starts false because no
 * constructor sets it.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class MyCollectHotBean implements Serializable {
    private static final long serialVersionUID = 1L;

    public String Guid;
    public String t_AssociateGuid;
    public String name;
    public String pic;

    public boolean isSelected;
}
