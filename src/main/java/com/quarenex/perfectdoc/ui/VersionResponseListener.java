package com.quarenex.perfectdoc.ui;

import com.a.a.t;
import com.quarenex.perfectdoc.update.UpdateInfo;

import org.json.JSONObject;

class VersionResponseListener implements t.b<JSONObject> {
    final MainActivity mainActivity;

    VersionResponseListener(MainActivity activity) {
        mainActivity = activity;
    }

    /**
     * Responses without a data object are ignored. Missing fields fall back to the opt methods'
     * defaults instead of throwing.
     */
    @Override
    public void a(JSONObject response) {
        JSONObject data = response.optJSONObject("data");
        if (data != null) {
            UpdateInfo info = new UpdateInfo();
            info.version = data.optString("version");
            info.versionCode = data.optInt("version_code");
            info.force = data.optString("force");
            info.content = data.optString("content");
            info.downloadUrl = data.optString("download");
            info.fileMd5 = data.optString("file_md5");
            info.length = data.optInt("length");
            // No version check happens here; every response that has data reaches promptUpdate.
            mainActivity.promptUpdate(info);
        }
    }
}
