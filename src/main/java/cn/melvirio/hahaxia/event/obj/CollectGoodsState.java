/*
 * Serializable holder pairing an int state with a Guid string; the no-arg constructor leaves 0 and
 * null.
 */
package cn.melvirio.hahaxia.event.obj;

import java.io.Serializable;

public class CollectGoodsState implements Serializable {

	private static final long serialVersionUID = 1L;

	public int state;
	public String Guid;

	public CollectGoodsState() {

	}

	public CollectGoodsState(int state, String Guid) {
		this.state = state;
		this.Guid = Guid;
	}
}
