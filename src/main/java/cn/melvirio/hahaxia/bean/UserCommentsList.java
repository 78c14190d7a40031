/*
 * Inherits every field from PromoteMsgList and declares only its own serialVersionUID.
 */
package cn.melvirio.hahaxia.bean;

/**
 * 个人消息
 * 评论
 */
public class UserCommentsList extends PromoteMsgList {

    private static final long serialVersionUID = 1L;
}
