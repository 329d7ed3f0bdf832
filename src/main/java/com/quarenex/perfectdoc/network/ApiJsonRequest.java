/*
 * Volley request that decodes the response body as JSON and gives the listener the object only
 * when its "code" field is 200. For any other code the listener gets an empty JSONObject and the
 * user sees a toast. A GET constructor, a constructor that takes the method, and a POST
 * constructor with a multipart body share one listener path. The multipart entity, when present,
 * supplies both the body bytes and the content type.
 */
package com.quarenex.perfectdoc.network;

import android.text.TextUtils;

import com.android.volley.MultipartEntity;
import com.android.volley.ParseError;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.quarenex.perfectdoc.util.Logger;
import com.quarenex.perfectdoc.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiJsonRequest extends Request<JSONObject> {

  private final Response.Listener<JSONObject> listener;

  /**
   * Null unless the multipart constructor was used, and getBody and getBodyContentType then fall
   * back to Volley's defaults.
   */
  private MultipartEntity body;

  public ApiJsonRequest(String url,
                        Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    this(Method.GET, url, listener, errorListener);
  }

  public ApiJsonRequest(int method, String url, Response.Listener<JSONObject> listener,
      Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    this.listener = listener;
  }

  /**
   * Always POST, because the multipart body is only sent with that method.
   */
  public ApiJsonRequest(String url, MultipartEntity body, Response.Listener<JSONObject> listener,
                        Response.ErrorListener errorListener) {
    this(Method.POST, url, listener, errorListener);

    this.body = body;
  }

  @Override
  protected void deliverResponse(JSONObject response) {
    handleResponse(response);
  }

  /**
   * A missing code reads as 0 and takes the failure branch. For example, {"code":500,"msg":"x"}
   * gives the listener {} and toasts "x", while a null response calls nothing at all.
   */
  protected void handleResponse(JSONObject response) {
    if (response != null) {
      int code = response.optInt("code");
      if (code == 200) {
        listener.onResponse(response);
      } else {
        // Listeners get an empty object instead of an error, so they must expect fields to be
        // missing.
        listener.onResponse(new JSONObject());
        String msg = response.optString("msg");
        if (!TextUtils.isEmpty(msg)) {
          ToastUtils.showToast(msg);
        } else {
          ToastUtils.showToast("返回数据异常！");
        }
      }
    }

  }

  @Override
  protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    try {
      // The charset comes from the Content-Type header and defaults to UTF-8 when the header names
      // none.
      String s =
          new String(response.data,
              HttpHeaderParser.parseCharset(response.headers, "utf-8"));
      Logger.logTrace(s);

      // Cache headers are passed on so Volley can cache the reply by them. Bad charset or bad JSON
      // becomes a ParseError and goes to the error listener, not to handleResponse.
      return Response.success(new JSONObject(s),
          HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException e) {
      return Response.error(new ParseError(e));
    } catch (JSONException je) {
      return Response.error(new ParseError(je));
    }
  }

  @Override
  public String getBodyContentType() {
    return (body != null ? body.getContentType().getValue() : super.getBodyContentType());
  }

  @Override
  public byte[] getBody() throws AuthFailureError {
    byte[] content = null;

    if (body != null) {
      // The entity is written into memory so Volley can send it as one byte array.
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      try {
        body.writeTo(bos);
      } catch (IOException ioe) {
        Logger.logError("", "IOException writing to ByteArrayOutputStream");
      }
      content = bos.toByteArray();
    } else {
      content = super.getBody();
    }

    return content;
  }

}
