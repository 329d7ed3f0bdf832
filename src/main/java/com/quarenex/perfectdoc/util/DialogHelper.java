/*
 * Shows one custom dialog at a time. A static showing flag rejects new requests while a dialog is
 * up and is cleared when that dialog is cancelled. The last built dialog is kept statically so
 * dismissDialog can cancel it, and both button wrappers call dismissDialog before forwarding the
 * click.
 */
package com.quarenex.perfectdoc.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quarenex.perfectdoc.R;

public class DialogHelper {
	/**
	 * Set before building and cleared on cancel, on a finishing activity, or on any exception.
	 * While it is true, showDialogWithOptions returns null.
	 */
	static boolean showing = false;
	private static Dialog dialog = null;
	public static void showDialog(Activity activity, String message,
			String buttonPositive, String buttonNegative,
			View.OnClickListener listener) {
		// No title, cancelable, and the message keeps the layout's own gravity.
		showDialogWithOptions(activity, "",
				message, buttonPositive, buttonNegative, listener, true, false);
	}
	
	public static Dialog showDialogWithOptions(final Activity activity,
			String title, String message, String buttonPositive,
			String buttonNegative, final View.OnClickListener listener, 
			boolean cancelable, boolean leftAlign){
		
		if(showing){
			return null;
		}
		showing = true;
		try {
			if(null == message)
				message = "";
		
			dialog = new Dialog(activity, R.style.CustomDialogStyle);
			final LayoutInflater inflater = LayoutInflater.from(activity);
			final View dialogView = inflater.inflate(R.layout.dialog_title_layout, null);
			final TextView dialogMessageView = (TextView) dialogView.findViewById(R.id.dialog_message);
			final TextView dialogPositiveBtn = (TextView) dialogView.findViewById(R.id.positive_btn);
			final TextView dialogNegativeBtn = (TextView) dialogView.findViewById(R.id.negtive_btn);
			
			if(!TextUtils.isEmpty(title)){
				TextView dialogTitleView = (TextView) dialogView.findViewById(R.id.dialog_title);
				dialogTitleView.setVisibility(View.VISIBLE);
				dialogTitleView.setText(title);
			}
			
			if(leftAlign){
				dialogMessageView.setGravity(Gravity.LEFT);
			}
			
			// The caller's listener is wrapped so the dialog closes before it runs.
			dialogView.findViewById(R.id.positive_btn_layout).setOnClickListener(new PositiveClickListener(listener));
			dialogMessageView.setText(message);
			dialogPositiveBtn.setText(buttonPositive);
			
			// An empty negative label hides that button and leaves its layout without a click
			// listener.
			if(TextUtils.isEmpty(buttonNegative)){
				dialogNegativeBtn.setVisibility(View.GONE);
			} else {
				dialogNegativeBtn.setText(buttonNegative);
				dialogView.findViewById(R.id.negtive_btn_layout).setOnClickListener(new NegativeClickListener(listener));
			}
			
			dialog.setContentView(dialogView);
			dialog.setCancelable(cancelable);
			dialog.setCanceledOnTouchOutside(false);
			// cancel(), whether called by dismissDialog or triggered by the back key, reaches this
			// listener and so resets showing.
			dialog.setOnCancelListener(new DialogCancelListener());
			// A finishing activity cannot host the dialog, so the flag is released without showing
			// it.
			if(!activity.isFinishing())
				dialog.show();
			else{
				showing = false;
			}
		} catch(Exception e){
			e.printStackTrace();
			// Nothing is shown, so the flag is released for the next request.
			showing = false;
		}
		return dialog;
	}
	
	public static void dismissDialog(){
		try {
			// cancel is used rather than dismiss so that DialogCancelListener runs and clears the
			// showing flag.
			if(dialog != null && dialog.isShowing()){
				dialog.cancel();
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}	
}
