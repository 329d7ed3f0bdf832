/*
 * Hides or toggles the soft keyboard through an InputMethodManager. The manager is fetched from
 * the first Context passed in and cached statically for later calls.
 */
package com.quarenex.perfectdoc.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 控制系统键盘的专门工具类
 *
 */
public class KeyboardUtils {
	private static InputMethodManager inputMethodManager;

	/**
	 * 隐藏
	 * 
	 * @param act
	 * @param edit
	 */
	public static void hideKeyboard(Context act, EditText edit) {
		if (inputMethodManager == null)
			inputMethodManager = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the field's window token, so the field must be attached to a window. The field then
		// loses its focus.
		inputMethodManager.hideSoftInputFromWindow(edit.getWindowToken(), 0);
		edit.clearFocus();
	}

	/**
	 * 切换显示
	 * 
	 * @param act
	 * @param edit
	 */
	public static void toggleKeyboard(Context act, EditText edit) {
		if (inputMethodManager == null)
			inputMethodManager = (InputMethodManager) act
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Shows the keyboard if it is hidden and hides it if it is shown.
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
