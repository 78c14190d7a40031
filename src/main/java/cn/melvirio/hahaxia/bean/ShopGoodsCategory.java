/*
 * Holds one goods category's name, picture, sort key, remark and Id as strings; sorting on t_Sort
 * compares text, not numbers.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ShopGoodsCategory implements Serializable {

    public String t_StyleName;
    public String t_StylePic;
    public String t_Sort;
    public String t_StyleRemark;
    public String Id;

    private static final long serialVersionUID = 1L;
}
