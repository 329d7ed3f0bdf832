/*
 * Turns a check-update response into an UpdateInfo and passes it to
 * AboutActivity.handleUpdateInfo. The in-flight flag and loading view are cleared first, whatever
 * the response holds.
 */
package com.quarenex.perfectdoc.user.activity;

import com.android.volley.Response;
import com.quarenex.perfectdoc.update.UpdateInfo;

import org.json.JSONObject;

class CheckUpdateSuccessListener implements Response.Listener<JSONObject> {

    final AboutActivity activity;

    CheckUpdateSuccessListener(AboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.checkingUpdate = false;
        activity.hideLoading();
        JSONObject obj = response.optJSONObject("data");
        // A response without a data object stops here with no toast or screen. The flag is already
        // cleared, so the user can tap again.
        if (obj != null) {
            UpdateInfo updateInfo = new UpdateInfo();
            // The opt getters never throw: missing keys yield empty strings and 0, so an absent
            // version reaches handleUpdateInfo as an empty string.
            updateInfo.version = obj.optString("version");
            updateInfo.versionCode = obj.optInt("version_code");
            updateInfo.force = obj.optString("force");
            updateInfo.content = obj.optString("content");
            updateInfo.url = obj.optString("download");
            updateInfo.md5 = obj.optString("file_md5");
            updateInfo.size = obj.optInt("length");
            activity.handleUpdateInfo(updateInfo);
        }
    }

}
