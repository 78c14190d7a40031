/*
 * Serializable holder of three strings, type, Guid and associateGuid; the no-arg constructor
 * leaves all three null.
 */
package cn.melvirio.hahaxia.event.obj;

import java.io.Serializable;

public class JPushExtra implements Serializable {

	private static final long serialVersionUID = 1L;

	public String type;
	public String Guid;
	public String associateGuid;

	public JPushExtra() {
		
	}

	public JPushExtra(String type, String Guid, String associateGuid) {
		this.type = type;
		this.Guid = Guid;
		this.associateGuid = associateGuid;
	}
}
