package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * Holds one collected item as public strings, plus a boolean.
 */
public class MyCollect implements Serializable {

    public String t_UserGuid;
    //类型 0:用户
    public String type;
    public String t_AssociateGuid;
    public String t_UserPic;
    public String Guid;
    public String name;
    public String t_NickName;
    public String pic;
    public String t_Type;
    public String t_UserMobile;
    public String t_Remark;

    /**
     * Java names are case-sensitive, so this boolean Type is a separate field from the String
     * fields type and t_Type.
     */
    public boolean Type;

    private static final long serialVersionUID = 1L;
}
