/*
 * Applies a page response: ends the refresh spinner, clears isLoading and the loading view, then
 * reads the "data" array. An empty array hides the footer and sets noMoreData, so scrolling stops
 * asking for more. Page 1 replaces posts, and its raw "data" string is saved over the cache row
 * for cacheKey; later pages are appended. A response without a data array changes nothing beyond
 * those resets.
 */
package com.quarenex.perfectdoc.circle.activity;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class MyCreatedSuccessListener implements Response.Listener<JSONObject> {
    final MyCreatedActivity activity;

    MyCreatedSuccessListener(MyCreatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        activity.listView.onRefreshComplete();
        activity.isLoading = false;
        activity.hideLoading();
        JSONArray array = response.optJSONArray("data");
        if (array != null) {
            if (array.length() == 0) {
                activity.hideFooter();
                activity.noMoreData = true;
            }
            // Clearing before appending makes page 1 replace the list, so a refresh does not
            // duplicate posts.
            if (activity.page == 1)
                activity.posts.clear();
            activity.appendPosts(array);

            if (activity.page == 1) {
                try {
                    DbUtils database = DbUtils.create(PDApplication.appContext);
                    CacheEntry entry = new CacheEntry();
                    entry.setKeyValue(activity.cacheKey, response.optString("data"));
                    database.saveOrUpdate(entry);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
