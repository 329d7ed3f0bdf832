/*
 * Dismisses DialogHelper's current dialog, then forwards the negative-button click to the caller's
 * listener if one was given.
 */
package com.quarenex.perfectdoc.util;

import android.view.View;

final class NegativeClickListener implements View.OnClickListener{
	
	final View.OnClickListener listener;
	NegativeClickListener(View.OnClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.dismissDialog();
		if(null != listener)
			listener.onClick(view);
	}
}
