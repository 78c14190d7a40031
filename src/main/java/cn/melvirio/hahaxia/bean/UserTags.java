/*
 * Serializable record linking a user to one tag, carrying the tag's name, its category, the
 * category's sort order and the category name.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * 标签集合
 *
 */
public class UserTags implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Guid;
	public String t_UserGuid;// {String:用户Id}
	public String t_TipId;// {String:标签Id}
	public String t_TipName;// {String:标签名称}
	public String t_Sort;// {String:标签大类排序}
	public String t_Type;// {String:标签大类}
	public String t_UserTipName;// {String:标签大类名称}
	public boolean type;
}
