/*
 * Holds one message record with two field sets: plain names such as type and date, and t_ names
 * such as t_Type and t_Date. UserCommentsList and UserLikesList extend it without adding fields,
 * so any change here changes both.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 消息通知 系统消息
 */
public class PromoteMsgList implements Serializable {

    public String type;
    public String date;
    public String name;
    public String pic;
    public String price;
    public String Guid;
    public String userguid;
    public String nickname;
    public String userpic;

    public String t_Type;
    public String t_AssociateGuid;
    public String t_Date;
    public String t_Title;
    public String t_Alert;
    public String t_UserGuid;
    public String t_IfRead;

    private static final long serialVersionUID = 1L;
}
