package com.quarenex.perfectdoc.circle.fragment;

import com.a.a.t;
import com.a.a.y;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONException;

class ListErrorListener implements t.a_2 {
    final CircleListFragment fragment;

    ListErrorListener(CircleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(y volleyError) {
        fragment.onRequestError(volleyError);

        // Show the cached first page when nothing is listed yet
        if (fragment.posts == null || fragment.posts.size() == 0) {
            // Any cache or parse failure is only logged, and the list stays empty.
            try {
                com.b.a.a_2 database = com.b.a.a_2.a(PDApplication.appContext);
                CacheEntry cacheEntry = database.b(CacheEntry.class, "circle_list_fragment");
                if (cacheEntry != null) {
                    JSONArray jsonArray = new JSONArray(cacheEntry.getValue());
                    if (jsonArray != null) {
                        fragment.addPosts(jsonArray);
                    }
                }
            } catch (com.b.a.a.c.b e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Undoes the increment in loadPosts, so the next scroll or refresh asks for the same page
        // again.
        fragment.page -= 1;
        fragment.hideLoading();

        fragment.refreshView.e();
        // Cleared last, so onListScroll can start another load only after this cleanup.
        fragment.loading = false;
    }
}
