/*
 * Wraps a single search keyword string, t_Key, in a serializable bean.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 获取热门搜索词
 */
public class HotSearch implements Serializable {

    public String t_Key;

    private static final long serialVersionUID = 1L;
}
