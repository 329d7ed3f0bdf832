/*
 * Receives the JSON body of a successful circle request and drops it, because onResponse is empty.
 */
package com.quarenex.perfectdoc.circle.network;

import com.android.volley.Response;

import org.json.JSONObject;

final class CircleSuccessListener implements Response.Listener<JSONObject>{

	@Override
	public void onResponse(JSONObject response) {
	}

}
