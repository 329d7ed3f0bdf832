/*
 * Handles a failed online-doctor page request by ending the pull animation, reporting the error,
 * hiding loading and allowing the next page request. For the first page it falls back to the
 * cached data array.
 */
package com.quarenex.perfectdoc.doctors.online;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.exception.DbException;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONException;

class OnlineDoctorErrorListener implements Response.ErrorListener {
    final OnlineDoctorFragment fragment;

    OnlineDoctorErrorListener(OnlineDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        fragment.listView.onRefreshComplete();
        fragment.onRequestError(error);
        fragment.hideLoading();
        fragment.loadingMore = false;

        //读取缓存
        if (1 == fragment.page) {
            // A missing cache entry or unreadable JSON leaves the list as it was. After a failed
            // pull-to-refresh, refreshing is still true, so showDoctors replaces the rows with the
            // cached ones.
            try {
                CacheEntry entry = fragment.cache.findById(CacheEntry.class, "onlineDoctor");
                if (null != entry) {
                    fragment.showDoctors(new JSONArray(entry.getValue()));
                }
            } catch (DbException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            // The failed page is asked for again on the next scroll to the end.
            fragment.page--;
        }
    }
}
