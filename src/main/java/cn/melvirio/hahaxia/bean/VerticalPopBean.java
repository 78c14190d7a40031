/*
 * Two-level selectable list model for a vertical popup. Each VerticalPopBean has an id, a name and
 * a selected flag, plus an optional list of VerticalPopBean2 children. That list stays null unless
 * it is passed to the three-argument constructor.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class VerticalPopBean implements Serializable {
	private static final long serialVersionUID = 1L;
	public String id;
	public String name;
	public boolean isSelected;
	public List<VerticalPopBean2> list;// 二级列表

	public VerticalPopBean() {
		super();
	}

	public VerticalPopBean(String id, String name) {
		super();
		this.id = id;
		this.name = name;
	}

	public VerticalPopBean(String id, String name, List<VerticalPopBean2> list) {
		super();
		this.id = id;
		this.name = name;
		this.list = list;
	}

	/**
	 * Second-level entry; it has no children of its own.
	 */
	public static class VerticalPopBean2 implements Serializable {
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public boolean isSelected;

		public VerticalPopBean2() {
			super();
		}

		public VerticalPopBean2(String id, String name) {
			super();
			this.id = id;
			this.name = name;
		}
	}
}
