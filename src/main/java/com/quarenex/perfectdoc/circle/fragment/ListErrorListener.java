/*
 * Handles a failed post-list request: it reports the error, falls back to the cached first page
 * while the list is still empty, and rolls back the state that loadPosts set up. The cache key is
 * the fixed prefix followed by the category id, the same key ListResponseListener writes.
 */
package com.quarenex.perfectdoc.circle.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONException;

class ListErrorListener implements Response.ErrorListener {
    final CircleListFragment fragment;

    ListErrorListener(CircleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        fragment.onRequestError(volleyError);

        // Show the cached first page when nothing is listed yet
        if (fragment.posts == null || fragment.posts.size() == 0) {
            try {
                DbUtils database = DbUtils.create(PDApplication.appContext);
                CacheEntry cacheEntry = database.findById(CacheEntry.class, "circle_list_fragment" + fragment.categoryId);
                if (cacheEntry != null) {
                    JSONArray jsonArray = new JSONArray(cacheEntry.getValue());
                    if (jsonArray != null) {
                        fragment.addPosts(jsonArray);
                    }
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Undoes the increment from loadPosts so the next scroll or retry asks for the same page,
        // e.g. a failed page 3 leaves page at 2.
        fragment.page -= 1;
        fragment.hideLoading();

        fragment.refreshView.onRefreshComplete();
        // Cleared last so onListScroll may start a new request.
        fragment.loading = false;
    }
}
