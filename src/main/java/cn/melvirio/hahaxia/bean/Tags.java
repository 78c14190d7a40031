/*
 * Pairs a label string with a selection flag, isSeleted, which starts false.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class Tags implements Serializable{
    private static final long serialVersionUID = 1L;

    public String str;
    public boolean isSeleted;
}
