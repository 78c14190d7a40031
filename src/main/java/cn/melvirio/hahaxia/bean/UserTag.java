/*
 * Holds one titled group of tags, each nested UserTagBean carrying an id, name and sort key plus
 * flags for whether it is selected and whether it is user-defined. Both classes are Serializable,
 * so they can travel in Intent extras or Bundles.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class UserTag implements Serializable {
	private static final long serialVersionUID = 1L;
	public String tag_name;// {String:标题名称}
	public List<UserTagBean> tags;

	public UserTag() {
		super();
	}

	public UserTag(String tag_name, List<UserTagBean> tags) {
		super();
		this.tag_name = tag_name;
		this.tags = tags;
	}

	/**
	 * An entry in the enclosing group's tags list. With the no-argument constructor, isSelected
	 * and isCustom start as false and the strings start as null.
	 */
	public static class UserTagBean implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;// {String:标签ID}
		public String name;// {String:标签名}
		public String sort;// {String:标签排序}
		public boolean isSelected;// {Boolean:标签是否被选中}
		public boolean isCustom;// {Boolean:标签是否为自定义}

		public UserTagBean() {
			super();
		}

		public UserTagBean(String id, String name, String sort, boolean isSelected, boolean isCustom) {
			super();
			this.id = id;
			this.name = name;
			this.sort = sort;
			this.isSelected = isSelected;
			this.isCustom = isCustom;
		}
	}
}
