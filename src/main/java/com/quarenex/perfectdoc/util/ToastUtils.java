/*
 * Keeps one static long Toast on the application context. Later calls just replace its text and
 * show it again, so messages don't queue up.
 */
package com.quarenex.perfectdoc.util;

import android.widget.Toast;

import com.quarenex.perfectdoc.PDApplication;

public class ToastUtils {

	private static Toast toast = null;

	public static void showToast(String msg){
		if(toast == null){
			toast = Toast.makeText(PDApplication.appContext, msg, Toast.LENGTH_LONG);
		}else{
			toast.setText(msg);
		}
		toast.show();
	}
	
	public static void showToast(int stringId){
		if(toast == null){
			toast = Toast.makeText(PDApplication.appContext, stringId, Toast.LENGTH_LONG);
		}else{
			toast.setText(stringId);
		}
		toast.show();
	}
}
