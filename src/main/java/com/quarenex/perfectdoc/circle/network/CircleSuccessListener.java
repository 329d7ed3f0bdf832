package com.quarenex.perfectdoc.circle.network;

import com.a.a.t;

import org.json.JSONObject;

/**
 * Success callback for circle requests; its body is empty, so the JSON is ignored.
 */
final class CircleSuccessListener implements t.b<JSONObject>{

	@Override
	public void a(JSONObject response) {
	}

}
