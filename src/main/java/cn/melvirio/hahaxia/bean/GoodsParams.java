package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

/**
 * One row of a goods' parameter list: a name and its value.
 */
public class GoodsParams implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	// 参数名称
	public String name;
	// 参数值
	public String value;

	public GoodsParams() {
		super();
	}

	public GoodsParams(String id, String name, String value) {
		super();
		this.id = id;
		this.name = name;
		this.value = value;
	}
}
