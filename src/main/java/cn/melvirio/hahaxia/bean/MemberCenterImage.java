/*
 * Pairs a location string with the picture shown there, in a serializable bean.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class MemberCenterImage implements Serializable {

    public String t_Location;
    public String t_ShowPic;

    private static final long serialVersionUID = 1L;
}
