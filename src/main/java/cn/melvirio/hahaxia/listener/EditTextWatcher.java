/*
 * Nothing here adds the watcher to the input, so the caller must also pass it to the EditText's
 * addTextChangedListener; without that the button keeps its starting state after edits.
 */
package cn.melvirio.hahaxia.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Shows an input's clear button only while the input holds text; tapping the button empties the
 * input.
 */
public class EditTextWatcher implements TextWatcher {

	private ImageView iv_clear;

	public EditTextWatcher(final EditText et, ImageView iv_clear) {
		this.iv_clear = iv_clear;
		// Sets the starting state from the text already there, since afterTextChanged runs only on
		// later edits. INVISIBLE keeps the button's space, so the layout does not shift.
		iv_clear.setVisibility(TextUtils.isEmpty(et.getText()) ? View.INVISIBLE : View.VISIBLE);
		iv_clear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Setting "" fires afterTextChanged, which hides the button.
				et.setText("");
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		iv_clear.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
	}
}
