/*
 * Keeps a title, its text and a Guid as public strings in a serializable bean with no logic.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 帮助中心
 */
public class HelpCenter implements Serializable {

    public String t_Title;
    public String t_Contents;
    public String Guid;

    private static final long serialVersionUID = 1L;
}
