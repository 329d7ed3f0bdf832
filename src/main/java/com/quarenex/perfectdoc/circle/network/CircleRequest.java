package com.quarenex.perfectdoc.circle.network;

import android.content.Context;

import com.a.a.a.ac;
import com.quarenex.perfectdoc.network.ApiJsonRequest;

public class CircleRequest {
	
	/**
	 * Both listeners shown here have empty bodies, so the response and any error are dropped.
	 */
	public static void sendRequest(Context context,String url){
		ac.a(context).a(new ApiJsonRequest(url,new CircleSuccessListener(),new CircleErrorListener()));
	}

}
