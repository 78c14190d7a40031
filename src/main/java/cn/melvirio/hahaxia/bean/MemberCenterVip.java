/*
 * Holds one membership option. Money, month, sort key and delete state are all strings, so callers
 * parse them before any arithmetic or numeric ordering.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class MemberCenterVip implements Serializable {

    public String t_Money;
    public String t_AddDate;
    public String t_PicUrl;
    public String t_Month;
    public String t_DelState;
    public String Guid;
    public String t_Sort;
    public String t_MemberType;

    private static final long serialVersionUID = 1L;
}
