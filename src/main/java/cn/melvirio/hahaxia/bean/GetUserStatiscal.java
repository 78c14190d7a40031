/*
 * User profile counters for posts, fans and follows, each delivered as a string.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class GetUserStatiscal implements Serializable {

    /**
     * 动态数量
     */
    public String topiccounts;
    /**
     * 粉丝
     */
    public String funscounts;
    /**
     *关注
     */
    public String foucscounts;


    private static final long serialVersionUID = 1L;
}
