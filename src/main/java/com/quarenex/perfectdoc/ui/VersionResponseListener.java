/*
 * Parses MainActivity's version-check JSON into an UpdateInfo and passes it to promptUpdate. A
 * reply with no "data" object is dropped.
 */
package com.quarenex.perfectdoc.ui;

import com.android.volley.Response;
import com.quarenex.perfectdoc.update.UpdateInfo;

import org.json.JSONObject;

class VersionResponseListener implements Response.Listener<JSONObject> {
    final MainActivity mainActivity;

    VersionResponseListener(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        // The opt getters give empty strings for missing text fields and 0 for missing numbers, so
        // a partial object still produces a prompt.
        if (data != null) {
            UpdateInfo info = new UpdateInfo();
            info.version = data.optString("version");
            info.versionCode = data.optInt("version_code");
            info.force = data.optString("force");
            info.content = data.optString("content");
            info.url = data.optString("download");
            info.md5 = data.optString("file_md5");
            info.size = data.optInt("length");
            mainActivity.promptUpdate(info);
        }
    }
}
