/*
 * Stateless static helpers for version names, digests, network state, storage and memory. Each
 * helper reads system services from the context it is given. isNetworkAvailable is the exception:
 * it uses PDApplication.appContext, which must be set before it is called.
 */
package com.quarenex.perfectdoc.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import com.quarenex.perfectdoc.PDApplication;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppUtil {

    /**
     * The package's versionName from its manifest, or "" if the package is not installed.
     */
    public static String getVersionName(String packageName, Context context) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Compares two version names part by part as numbers, so "1.10.0" is newer than "1.9.0":
     * below 0 when first is the older one, 0 when both are the same. A missing part, or one
     * without digits, counts as 0.
     */
    public static int compareVersion(String first, String second) {
        // An empty string splits into one empty part, which counts as 0, so "" compares equal to
        // "0".
        String[] a = first.split("\\.");
        String[] b = second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            // Non-digits are removed before parsing, so "2-beta" counts as 2 and "rc" as 0. "1.0"
            // and "1.0.0" compare equal because the missing third part is read as 0.
            String x = i < a.length ? a[i].replaceAll("\\D", "") : "";
            String y = i < b.length ? b[i].replaceAll("\\D", "") : "";
            // For example, "1.9" against "1.10": the first parts tie, then 9 against 10 returns
            // -1. The result is only ever -1, 0 or 1. A part too long for a long makes parseLong
            // throw NumberFormatException.
            int diff = Long.compare(x.isEmpty() ? 0 : Long.parseLong(x), y.isEmpty() ? 0 : Long.parseLong(y));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    /**
     * MD5 of the UTF-8 bytes as 32 lowercase hex digits (leading zeros kept).
     */
    public static String getMd5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 makes BigInteger read the digest as a positive number. That number drops
            // any leading zero bytes, and %032x pads them back to 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Callers get null, not a digest, when the platform has no MD5.
            return null;
        }
    }

    /**
     * The password digest: MD5 as hex. Login and register apply it twice, the second time to
     * "PASSWORD_SALT" followed by the first digest.
     */
    public static String encrypt(String text) {
        return getMd5(text);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = getActiveNetwork(PDApplication.appContext);
        // getActiveNetworkInfo gives null when no network is active, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Only the active network's type is checked, not whether it is connected.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    /**
     * Bytes free on external storage, where UpdateService writes the apk.
     */
    public static long freeSpace() {
        // getUsableSpace counts only space this app may write to, and gives 0 when the path is not
        // on an available volume.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    /**
     * The app's heap limit in MB.
     */
    public static int getMemoryClass(Context context) {
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }
}
