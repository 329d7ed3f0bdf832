/*
 * Dismisses DialogHelper's current dialog, then forwards the positive-button click to the caller's
 * listener when one is set.
 */
package com.quarenex.perfectdoc.util;

import android.view.View;

final class PositiveClickListener implements View.OnClickListener{
	
	final View.OnClickListener listener;
	PositiveClickListener(View.OnClickListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.dismissDialog();
		if(listener != null)
			listener.onClick(view);
	}
}
