package com.quarenex.perfectdoc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceIdUtils {

    /**
     * @param context 应用的执行上下文
     * @return the device id
     * @description 获取手机唯一的标识，有imei号首先取imei号<br />
     */
    public static String getDeviceId(Context context) {
        // The device id comes back null on devices without telephony, which falls through to the
        // fallback id below.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String deviceUuid = tm.getDeviceId();
        // 全零的IMEI视为无效
        if (deviceUuid != null && deviceUuid.contains("00000000000000")) {
            deviceUuid = null;
        }

        // Covers a null from the system as well as the cleared all-zero value.
        if (TextUtils.isEmpty(deviceUuid)) {
            deviceUuid = getFallbackId(context);
        }
        return deviceUuid;
    }

    /*
     *  Gets a phone identifier from the Wi-Fi MAC address, or a stored random id.
     */
    @SuppressLint("DefaultLocale")
	private static String getFallbackId(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        final String DEVICE_UNIQUE_ID_KEY = "DeviceUniqueIDKey";
        String uniqueId = null;
        if (info != null) {
            // The MAC may be null, or the placeholder 02:00:00:00:00:00 that Android 6 and later
            // give every app; a random id kept in preferences is used instead.
            uniqueId = info.getMacAddress();
            if (uniqueId == null || "02:00:00:00:00:00".equals(uniqueId)) {
                // This preference file name adds the key to the package name, so it differs from
                // the no-Wi-Fi branch and the two branches keep separate ids.
                SharedPreferences sp = context.getSharedPreferences(context.getPackageName().toString() + DEVICE_UNIQUE_ID_KEY, Context.MODE_PRIVATE);
                uniqueId = sp.getString(DEVICE_UNIQUE_ID_KEY, null);
                if (uniqueId == null) {
                    // 32 hex digits with the first two removed, plus "id": always 32 characters.
                    uniqueId = "id" + UUID.randomUUID().toString().replaceAll("-", "").substring(2);
                    // commit writes synchronously, so the id survives even if the process ends
                    // right after.
                    sp.edit().putString(DEVICE_UNIQUE_ID_KEY, uniqueId).commit();
                }
            }
            // Turns "AA:BB:CC:DD:EE:FF" into "aabbccddeeff"; stored ids are already lowercase hex
            // without colons and pass through unchanged.
            uniqueId = uniqueId.toLowerCase().replaceAll(":", "");
        } else { //need ACCESS_WIFI_STATE permission
            SharedPreferences sp = context.getSharedPreferences(context.getPackageName().toString(), Context.MODE_PRIVATE);
            uniqueId = sp.getString(DEVICE_UNIQUE_ID_KEY, null);
            if (uniqueId == null) {
                uniqueId = "id" + UUID.randomUUID().toString().replaceAll("-", "").substring(2);
                sp.edit().putString(DEVICE_UNIQUE_ID_KEY, uniqueId).commit();
            }
        }
        return uniqueId;
    }
}
