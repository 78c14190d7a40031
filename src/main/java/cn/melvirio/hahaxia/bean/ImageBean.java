/*
 * Holds one picture value, t_Pic, in a serializable bean with no logic.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 店铺图片
 */
public class ImageBean implements Serializable {

    public String t_Pic;

    private static final long serialVersionUID = 1L;
}
