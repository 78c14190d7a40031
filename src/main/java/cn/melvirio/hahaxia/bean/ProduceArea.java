/*
 * Holds one area option with sort key, id, remark and name strings, plus an isSelected flag that
 * starts false.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ProduceArea implements Serializable {

    public String t_Sort;
    public String Id;
    public String t_Remark;
    public String t_Name;

    public boolean isSelected;

    private static final long serialVersionUID = 1L;
}
