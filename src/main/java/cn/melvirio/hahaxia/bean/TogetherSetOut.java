/*
 * Holds a summary record: area name, cover picture, contents and Guid as strings in a serializable
 * bean.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class TogetherSetOut implements Serializable {

    public String t_AreaName;
    public String t_ConverPic;
    public String t_Contents;
    public String Guid;

    private static final long serialVersionUID = 1L;
}
