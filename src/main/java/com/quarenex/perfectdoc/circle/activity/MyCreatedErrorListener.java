/*
 * On a failed page load, falls back to the cached first page while the list is still empty,
 * feeding the stored JSON array to appendPosts. Then it lowers page, hides the loading view, ends
 * the refresh spinner and clears isLoading. Database and JSON errors are printed, and the list is
 * left as it was.
 */
package com.quarenex.perfectdoc.circle.activity;

import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONException;

class MyCreatedErrorListener implements Response.ErrorListener {
    final MyCreatedActivity activity;

    MyCreatedErrorListener(MyCreatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.posts == null || activity.posts.size() == 0) {
            try {
                CacheEntry entry = DbUtils.create(PDApplication.appContext).findById(CacheEntry.class, activity.cacheKey);
                if (entry != null) {
                    if (!TextUtils.isEmpty(entry.getValue())) {
                        JSONArray array = new JSONArray(entry.getValue());
                        if (array != null)
                            activity.appendPosts(array);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Undoes the increment made in loadPage; for example, if page 3 fails, page returns to 2
        // and the next loadPage asks for 3 again.
        activity.page--;
        activity.hideLoading();
        activity.listView.onRefreshComplete();
        activity.isLoading = false;
    }
}
