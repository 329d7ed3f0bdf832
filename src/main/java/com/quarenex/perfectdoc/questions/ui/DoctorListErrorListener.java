/*
 * Handles a failed doctor-list request. The fragment reports the error and hides loading, then
 * falls back to the doctor list cached in the database under the key "doctorList" and hands it to
 * parseDoctors.
 */
package com.quarenex.perfectdoc.questions.ui;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;

import com.quarenex.perfectdoc.cache.CacheEntry;
import com.lidroid.xutils.exception.DbException;

/**
 * 获取医生列表请求失败
 *
 */
class DoctorListErrorListener implements Response.ErrorListener {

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
    public void onErrorResponse(VolleyError error) {

        this.fragment.onRequestError(error);
        this.fragment.hideLoading();
        try {
            // 请求失败时读取缓存的医生列表
            CacheEntry cacheEntry = this.fragment.dbHelper.findById(CacheEntry.class, "doctorList");
            // With no cache entry nothing is parsed, and a database or JSON failure is only
            // printed, so the doctor list stays as it was.
            if (cacheEntry != null) {
                String result = cacheEntry.getValue();
                JSONArray jsonArray = new JSONArray(result);
                this.fragment.parseDoctors(jsonArray);
            }

        } catch (DbException e1) {
            e1.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
