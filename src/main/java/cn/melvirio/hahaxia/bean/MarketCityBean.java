/*
 * Serializable bean for one shop row: its id, phone, business scope, market Guid and shop name,
 * all public strings.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 商圈城市入驻的店铺列表
 */
public class MarketCityBean implements Serializable {

    public String Guid;
    public String t_LinkPhone;
    public String t_BusinessScope;
    public String t_MarketGuid;
    public String t_ShopName;

    private static final long serialVersionUID = 1L;
}
