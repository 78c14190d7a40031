/*
 * Serializable advertisement record holding an order number, a payment number and content text.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class AdvertisementNote implements Serializable {

    private static final long serialVersionUID = 1L;

    public String t_order_num;

    public String t_pay_num;

    public String t_content;

}
