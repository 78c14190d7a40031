/*
 * Serializable holder of one success flag; the no-arg constructor leaves it false.
 */
package cn.melvirio.hahaxia.event.obj;

import java.io.Serializable;

public class EditRemarkState implements Serializable {

	private static final long serialVersionUID = 1L;

	public boolean isEditRemarkSuccess;

	public EditRemarkState() {

	}

	public EditRemarkState(boolean isEditRemarkSuccess) {
		this.isEditRemarkSuccess = isEditRemarkSuccess;
	}
}
