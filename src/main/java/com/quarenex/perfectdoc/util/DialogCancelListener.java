/*
 * Clears DialogHelper's showing flag when its dialog is cancelled, letting the next dialog open.
 */
package com.quarenex.perfectdoc.util;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener{

	@Override
	public void onCancel(DialogInterface dialog) {
		DialogHelper.showing = false;
	}
	
}
