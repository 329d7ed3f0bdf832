/*
 * Stand-in for the iflytek speech SDK's SpeechUtility: there is no cloud speech service to
 * connect to, so creating the utility does nothing.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static void createUtility(Context context, String params) {
    }
}
