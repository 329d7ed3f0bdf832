/*
 * Application entry point that fills the static, process-wide state other classes read: context,
 * device id, version string, image loader, Volley queue and speech SDK. UrlBuilder reads
 * osVersion, udid and appVersion on every signed URL, so those must be set before any request is
 * built.
 */
package com.quarenex.perfectdoc;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.iflytek.cloud.SpeechUtility;
import com.quarenex.perfectdoc.util.AppUtil;
import com.quarenex.perfectdoc.util.DeviceIdUtils;
import com.quarenex.perfectdoc.util.ImageLoaderHolder;

/**
 * Package: com.quarenex.perfectdoc
 */
public class PDApplication extends Application {
    public final static String APP_NAME = "PerfectDoc";

    public static final String APP_ID = "YOUR_IFLYTEK_APP_ID";

    public static Context appContext;

    public static boolean enabled = true;

    public static String udid = "";

    /**
     * Computed once, at class load, as "android-" plus the OS release and device model joined by a
     * dash.
     */
    public static String osVersion = "android-" + Build.VERSION.RELEASE + "-" + Build.MODEL;

    public static String appVersion = "";

    /** The one Volley queue that every request of the app goes through. */
    public static RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because the steps below and code such as UserHelper read it.
        appContext = getApplicationContext();
        udid = DeviceIdUtils.getDeviceId(getApplicationContext());
        appVersion = AppUtil.getVersionName(getPackageName(), getApplicationContext());
        ImageLoaderHolder.init(appContext);
        requestQueue = Volley.newRequestQueue(appContext);
        // The speech SDK is set up last, inside a catch, so if it throws the app still starts with
        // everything else ready.
        try {
            SpeechUtility.createUtility(appContext, "appid=" + APP_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
