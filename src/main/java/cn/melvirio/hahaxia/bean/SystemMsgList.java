/*
 * Holds one system message: title, contents, picture, Guid, a read flag kept as a string, and the
 * date it was added.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class SystemMsgList implements Serializable {

    public String t_Title;
    public String t_Contents;
    public String t_Pic;
    public String Guid;
    public String ifRead;
    public String t_AddDate;

    private static final long serialVersionUID = 1L;
}
