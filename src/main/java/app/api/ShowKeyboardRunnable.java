/*
 * Makes the EditText focusable by touch, selects all of its text on focus, requests focus and then
 * asks the input method manager to show the soft keyboard for it.
 */
package app.api;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class ShowKeyboardRunnable implements Runnable {
	public final EditText editText;
	public final boolean selectAllOnFocus;

	public ShowKeyboardRunnable(EditText editText) {
		this.editText = editText;
		this.selectAllOnFocus = true;
	}

	@Override
	public final void run() {
		EditText text = this.editText;
		text.setFocusable(true);
		text.setFocusableInTouchMode(true);
		text.setSelectAllOnFocus(this.selectAllOnFocus);
		text.requestFocus();
		((InputMethodManager) text.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(text, 0);
	}
}
