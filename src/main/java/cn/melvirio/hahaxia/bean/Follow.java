/*
 * Followed account summary with name, picture, VIP, status and product number strings plus a list
 * of ImageBean entries.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class Follow implements Serializable {

    private static final long serialVersionUID = 1L;

    //昵称
    public String t_name;
    //头像
    public String t_pic;

    public String t_vip;
    public String t_status;
    public String t_product_number;
    public List<ImageBean> imageBeans;

}
