/*
 * Holds a picture URL and a remark. It is the shared picture element used in the PicBean lists of
 * other beans in this package.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class PicBean implements Serializable {

    public String t_Remark;
    public String t_PicUrl;

    public PicBean() {
    }

    /**
     * Takes the URL first and the remark second, the reverse of the order in which the fields are
     * declared.
     */
    public PicBean(String t_PicUrl, String t_Remark) {
        super();
        this.t_PicUrl = t_PicUrl;
        this.t_Remark = t_Remark;
    }

    private static final long serialVersionUID = 1L;
}
