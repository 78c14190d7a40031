/*
 * Category group with a code, a name, a type letter and child items that each hold a name. The
 * group and each child carry their own isSelected flag, and isClosed records whether the children
 * are folded.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class ChannelStyle implements Serializable {

	private static final long serialVersionUID = 1L;

	// Code值
	public String Guid;
	// 分类名称
	public String t_Name;
	// 分类类别： A主要分类，B代理，C经纪人
	public String t_Type;
	
	public List<ChannelStyleChildren> Items;

	public static class ChannelStyleChildren implements Serializable {

		private static final long serialVersionUID = 1L;
		// 分类名称
		public String itemname;
		// 选中状态
		public boolean isSelected;
	}
	
	// 选中状态
	public boolean isSelected;
	// 是否折叠，默认折叠，即不显示子项
	public boolean isClosed;
	
}
