/*
 * Serializable bean with NO, N0 and payMoney strings; NO and N0 are two distinct fields.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class Pay implements Serializable {

    public String NO;
    public String N0;
    public String payMoney;

    private static final long serialVersionUID = 1L;
}
