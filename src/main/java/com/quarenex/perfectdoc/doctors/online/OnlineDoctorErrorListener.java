package com.quarenex.perfectdoc.doctors.online;

import com.a.a.t;
import com.a.a.y;
import com.b.a.a.c.b;
import com.quarenex.perfectdoc.cache.CacheEntry;

import org.json.JSONArray;
import org.json.JSONException;

class OnlineDoctorErrorListener implements t.a_2 {
    final OnlineDoctorFragment fragment;

    OnlineDoctorErrorListener(OnlineDoctorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(y error) {
        fragment.listView.e();
        fragment.onRequestError(error);
        fragment.hideLoading();
        fragment.loadingMore = false;

        //读取缓存
        if (1 == fragment.page) {
            try {
                CacheEntry entry = fragment.cache.b(CacheEntry.class, "onlineDoctor");
                if (null != entry) {
                    // With no cache entry, refreshing stays set, so the next successful page
                    // replaces the list.
                    fragment.showDoctors(new JSONArray(entry.getValue()));
                }
            } catch (b e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }
}
