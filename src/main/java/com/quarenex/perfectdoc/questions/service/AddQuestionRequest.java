/*
 * Carries the question fields as a POST, handing Volley the map built by submitQuestion through
 * getParams.
 */
package com.quarenex.perfectdoc.questions.service;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.quarenex.perfectdoc.network.ApiJsonRequest;

import java.util.HashMap;
import java.util.Map;

class AddQuestionRequest extends ApiJsonRequest {

    final SendQuestionService service;
    final HashMap params;

    AddQuestionRequest(SendQuestionService sendQuestionService, int method, String uri, Response.Listener listener, Response.ErrorListener errorListener, HashMap params) {
        super(method, uri, listener, errorListener);
        service = sendQuestionService;
        this.params = params;
    }

    /**
     * The map is returned as given and is untyped; submitQuestion fills it with String keys and
     * String values only.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.params;
    }
}
