/*
 * Applies a fresh category list to a CircleTabFragment and stores it as the new cache, using the
 * database handle and cached text that initTabsFromCache left on the fragment.
 */
package com.quarenex.perfectdoc.circle.fragment;

import com.android.volley.Response;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONObject;

class TabResponseListener implements Response.Listener<JSONObject> {
    final CircleTabFragment fragment;

    TabResponseListener(CircleTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        fragment.hideLoading();
        String newTypes = jsonObject.optString("data");
        // Only rebuild the tabs and the cache when the types differ from the cached ones
        if (fragment.cachedTypes == null || (!fragment.cachedTypes.equals(newTypes))) {
            JSONArray types = jsonObject.optJSONArray("data");
            fragment.parseCategories(types);
            try {
                CacheEntry cacheEntry = new CacheEntry();
                // This key equals the cacheKey that CircleTabFragment reads at start-up, so the
                // next start draws these tabs.
                cacheEntry.setKeyValue("tab_circle_fragment_type", jsonObject.optString("data"));
                fragment.database.saveOrUpdate(cacheEntry);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }
}
