/*
 * Two-button dialog callback with one method per button, confirm and cancel.
 */
package cn.melvirio.hahaxia.listener;

public interface HintDialogListener {

	void clickConfirmButton();

	void clickCancelButton();
}
