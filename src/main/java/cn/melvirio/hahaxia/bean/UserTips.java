/*
 * Serializable record linking a user to a tag id, the tag's category and the category's sort
 * order, without the display names that UserTags carries.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class UserTips implements Serializable {
	private static final long serialVersionUID = 1L;
	public String Guid;
	public String t_UserGuid;// {String:用户Id}
	public String t_TipId;// {String:标签Id}
	public String t_Sort;// {String:标签大类排序}
	public String t_Type;// {String:标签大类}

	public UserTips() {
		super();
	}
}
