/*
 * Holds a single time string, t_title_time, in a serializable bean.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 我的足迹
 */
public class MyFootListTitleTime implements Serializable {

    public String t_title_time;

    private static final long serialVersionUID = 1L;
}
