/*
 * Ignores every failure from circle network requests, because onErrorResponse does nothing with
 * the VolleyError.
 */
package com.quarenex.perfectdoc.circle.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class CircleErrorListener implements Response.ErrorListener{

	@Override
	public void onErrorResponse(VolleyError error) {
	}

}
