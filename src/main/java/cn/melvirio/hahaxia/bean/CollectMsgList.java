/*
 * Single serializable row shared by system messages and saved items. The lower-case fields
 * describe a saved entry, and the t_ prefixed fields a message with its read and alert state. All
 * values are strings, type codes and price included.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class CollectMsgList implements Serializable {
	/**
	 * 系统消息：point积分账户,coupons优惠卷账户,dayi大益积分账户
	 * 收藏信息：type 消息类型  1，展会  2，视频文章  3，展会自由行
	 */
	private static final long serialVersionUID = 1L;
	public String name;
	public String nickname;
	public String userpic;
	public String type;
	public String pic;
	public String price;
	public String date;
	public String userguid;
	
	public String Guid;
	public String t_Date;
	public String t_Title;
	public String t_AssociateGuid;
	public String t_IfRead;
	public String t_Type;
	public String t_UserGuid;
	public String t_Alert;
	
}
