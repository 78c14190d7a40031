/*
 * Serializable holder of state, Guid and a talk item; neither constructor sets talk, so it stays
 * null unless assigned directly.
 */
package cn.melvirio.hahaxia.event.obj;

import cn.melvirio.hahaxia.bean.DynamicList;

import java.io.Serializable;

public class DynamicState implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public int state;
	public String Guid;
	public DynamicList.UsertalkBean talk;
	
	public DynamicState() {
		
	}

	public DynamicState(int state, String Guid) {
		this.state = state;
		this.Guid = Guid;
	}
}
