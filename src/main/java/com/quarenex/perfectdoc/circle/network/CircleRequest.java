/*
 * Queues a JSON request for a URL on the application's shared Volley queue, using the circle
 * success and error listeners as callbacks.
 */
package com.quarenex.perfectdoc.circle.network;

import android.content.Context;

import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.network.ApiJsonRequest;

public class CircleRequest {
	
	public static void sendRequest(Context context,String url){
		PDApplication.requestQueue.add(new ApiJsonRequest(url,new CircleSuccessListener(),new CircleErrorListener()));
	}

}
