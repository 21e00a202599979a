package com.nortetia.daoluceliang.common;

import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A TextWatcher that remembers one EditText (the last one set); subclasses implement
 * afterTextChanged.
 */
public abstract class BaseTextWatcher implements TextWatcher {
	private EditText editText;

	public void setEditText(EditText editText) {
		this.editText = editText;
	}

	public EditText getEditText() {
		return editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
