/*
 * Serializable channel category entry with code, sort number, style id and name, the user guid and
 * a rejection remark.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class ChannelIn implements Serializable {

	private static final long serialVersionUID = 1L;

	//Code值
	public String Guid;
	//拒绝理由
	public String t_Remark;
	//分类排序号
	public String t_Sort;
	//Code值
	public String t_StyleId;
	//分类名称
	public String t_StyleName;
	//用户guid
	public String t_UserGuid;
	
}
