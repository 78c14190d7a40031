/*
 * Holds one market record linked to an area through t_MarketAreaGuid. Its shop count, name,
 * switch, sort key and background picture are all strings.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class MarketCity implements Serializable {

    public String marketshopcounts;
    public String t_MarketName;
    public String t_OnOff;
    public String t_Sort;
    public String Guid;
    public String t_MarketAreaGuid;
    public String t_BackPic;

    private static final long serialVersionUID = 1L;
}
