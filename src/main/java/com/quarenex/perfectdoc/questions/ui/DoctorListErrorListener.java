package com.quarenex.perfectdoc.questions.ui;

import com.a.a.t;
import com.a.a.y;

import org.json.JSONArray;
import org.json.JSONException;

import com.quarenex.perfectdoc.cache.CacheEntry;
import com.b.a.a.c.b;

/**
 * 获取医生列表请求失败
 *
 */
class DoctorListErrorListener implements t.a_2 {

    /** 问题列表Fragment */
    final MyQuestionFragment fragment;

    /**
     * 构造器
     */
    DoctorListErrorListener(final MyQuestionFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(y error) {

        this.fragment.onRequestError(error);
        this.fragment.hideLoading();
        try {
            // 请求失败时读取缓存的医生列表
            CacheEntry cacheEntry = this.fragment.dbHelper.b(CacheEntry.class, "doctorList");
            if (cacheEntry != null) {
                String result = cacheEntry.getValue();
                JSONArray jsonArray = new JSONArray(result);
                this.fragment.parseDoctors(jsonArray);
            }

        } catch (b e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
