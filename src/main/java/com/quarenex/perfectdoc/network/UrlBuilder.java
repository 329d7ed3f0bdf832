/*
 * Builds the signed request URLs the app uses: a fixed set of query fields, then the caller's
 * parameters, then a "sign" field. The sign hashes the device fields from PDApplication, the time
 * and a salt, so those static fields must be set before the first call.
 */
package com.quarenex.perfectdoc.network;

import android.text.TextUtils;

import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.util.AppUtil;
import com.quarenex.perfectdoc.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Package: com.quarenex.perfectdoc.network
 */
public class UrlBuilder {

    public static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    private static final String ENCODING = "UTF-8";

    /**
     * With params {uid:7, tid:42} the result is
     * url?os=..&udid=..&version=..&time=T&uid=7&tid=42&sign=S. T is the current time in seconds,
     * and the order of uid and tid follows the map's own order. A null url returns null.
     */
    public static String buildSignedUrl(String url, Map<String, String> params) {
        if (url == null) {
            return null;
        }

        StringBuilder signedUrl = new StringBuilder(url);
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        try {
            // The url is used as given and "?" is added directly, so a trailing slash or none
            // stays as it is.
            signedUrl.append('?')
                    .append("os").append('=').append(URLEncoder.encode(PDApplication.osVersion, ENCODING)).append('&')
                    .append("udid").append('=').append(URLEncoder.encode(PDApplication.udid, ENCODING)).append('&')
                    .append("version").append('=').append(URLEncoder.encode(PDApplication.appVersion, ENCODING)).append('&')
                    .append("time").append('=').append(time).append('&')
                    .append(encodeParams(params))
                    .append("sign").append('=').append(URLEncoder.encode(computeSign(time), ENCODING));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Logger.logDebug("====URL====", signedUrl.toString());

        return signedUrl.toString();
    }

    /**
     * The fields are joined with no separators and hashed by AppUtil.getMd5. The caller's params
     * are not part of the sign.
     */
    private static String computeSign(String time) {
        StringBuilder signBuilder = new StringBuilder();
        signBuilder.append(PDApplication.osVersion).append(PDApplication.udid).append(PDApplication.appVersion)
                .append(time).append(SIGN_SALT);
        return AppUtil.getMd5(signBuilder.toString());
    }

    public static String encodeParams(Map<String, String> params) {
        if (params == null) {
            return "";
        }

        StringBuilder builder = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.append(URLEncoder.encode(entry.getKey(), ENCODING));
                builder.append('=');
                // A null or empty value still writes its key, giving "key=".
                if (!TextUtils.isEmpty(entry.getValue())) {
                    builder.append(URLEncoder.encode(entry.getValue(), ENCODING));
                } else {
                    builder.append(URLEncoder.encode("", ENCODING));
                }
                builder.append('&');
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
