/*
 * Wraps one count value, held as a string in Conut.
 */
package cn.melvirio.hahaxia.bean;

import java.io.Serializable;

public class FirstCount implements Serializable {

	private static final long serialVersionUID = 1L;
	
	//数量
	public String Conut;
	
}
