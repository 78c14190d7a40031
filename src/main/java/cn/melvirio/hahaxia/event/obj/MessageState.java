/*
 * Serializable holder of a single refresh flag, false when built with the no-arg constructor.
 */
package cn.melvirio.hahaxia.event.obj;

import java.io.Serializable;

public class MessageState implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isRefresh;
	
	public MessageState() {

	}

	public MessageState(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}
}
