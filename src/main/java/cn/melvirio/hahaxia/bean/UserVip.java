/*
 * Serializable VIP display record: avatar, nickname, type, start date, length in months, phone
 * number and style, all kept as plain strings with no parsing.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * VIP实体类，展示的那几个标签
 *
 */
public class UserVip implements Serializable {
	private static final long serialVersionUID = 1L;
	public String t_UserPic;// {String:头像}
	public String t_NickName;// {String:昵称}
	public String t_Type;// {String:类别}
	public String t_StartDate;// {String:开始日期}
	public String t_LimitMonth;// {String:时长（月）}
	public String t_UserMobile;// {String:手机号码}
	public String t_UserStyle;// {String:风格}
}
