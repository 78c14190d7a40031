package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * A channel of the home page's strip: a category (id is its style id) or one of the fixed pages
 * "-2" 首页, "-1" 热店 and "0" 展会. Passed between screens as JSON.
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;

	// Code值
	public String id;
	// 频道名称
	public String name;
	// 排序号
	public String sort;
	// 选中状态
	public boolean isSelected;

	public Channel() {
		super();
	}

	public Channel(String id, String name, String sort) {
		super();
		this.id = id;
		this.name = name;
		this.sort = sort;
	}
}
