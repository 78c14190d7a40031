/*
 * Switches an EditText between masked and plain-text password display as a compound button's
 * checked state changes. The constructor masks the field at once, so it starts hidden whatever the
 * layout declares. Each toggle sets the matching input type and then places the cursor after the
 * last character.
 */
package cn.melvirio.hahaxia.listener;

import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.widget.CompoundButton;
import android.widget.EditText;

public class EditOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	private EditText et;

	public EditOnCheckedChangeListener(EditText et) {
		this.et = et;
		// 默认要隐藏输入框里面的内容
		this.et.setInputType(InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// 显示输入框里面的内容
			et.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			// 隐藏输入框里面的内容
			et.setInputType(InputType.TYPE_CLASS_TEXT
					| InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// 设置输入光标移动到最后位置
		Editable etable = et.getText();// 获取edittext的内容
		Selection.setSelection(etable, etable.length());
	}

}
