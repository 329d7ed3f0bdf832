/*
 * Handles a successful post-list response. It ends the refresh and loading states, merges the
 * "data" array into the fragment's list, and stores the raw JSON of page 1 for ListErrorListener
 * to fall back on.
 */
package com.quarenex.perfectdoc.circle.fragment;

import com.android.volley.Response;
import com.lidroid.xutils.DbUtils;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class ListResponseListener implements Response.Listener<JSONObject> {
    final CircleListFragment fragment;

    ListResponseListener(CircleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        fragment.refreshView.onRefreshComplete();
        fragment.loading = false;
        fragment.hideLoading();
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        // A response without a "data" array changes nothing beyond clearing the loading states.
        if (jsonArray != null) {
            // A short page means there is nothing more to load
            if (jsonArray.length() <= 10) {
                // The check is <=, so a page of exactly 10 items also stops further scroll loads,
                // as does one of 8.
                fragment.hideFooter();
                fragment.noMoreData = true;
            }
            // Page 1 comes from the first load or a pull-to-refresh, so it replaces the list
            // instead of appending to it.
            if (fragment.page == 1) {
                fragment.posts.clear();
            }
            fragment.addPosts(jsonArray);
            // The first page is cached for when the request fails
            if (fragment.page == 1) {
                try {
                    DbUtils database = DbUtils.create(PDApplication.appContext);
                    CacheEntry cache = new CacheEntry();
                    cache.setKeyValue("circle_list_fragment" + fragment.categoryId, jsonObject.optString("data"));
                    database.saveOrUpdate(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
