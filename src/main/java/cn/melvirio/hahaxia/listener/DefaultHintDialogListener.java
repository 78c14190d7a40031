/*
 * Dialog callback base that ignores cancel, so subclasses implement only confirm.
 */
package cn.melvirio.hahaxia.listener;

public abstract class DefaultHintDialogListener implements HintDialogListener {

	@Override
	public void clickCancelButton() {
		
	}
}
