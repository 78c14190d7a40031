/*
 * Response envelope with a numeric code, a message and a list of DataBean items, which declare no
 * fields.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;
import java.util.List;

public class Bean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int code;
	public String message;
	public List<DataBean> data;

	public static class DataBean implements Serializable {

		private static final long serialVersionUID = 1L;

	}

}
