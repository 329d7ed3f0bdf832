/*
 * Turns a search response's "data" array into SearchResultItem objects, then pushes them into
 * SearchExperienceActivity's displayed list and redraws its adapter.
 */
package com.quarenex.perfectdoc.home.activity;

import com.android.volley.Response;
import com.quarenex.perfectdoc.home.model.SearchResultItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the search response to convert JSON to objects
 */
class SearchResponseListener implements Response.Listener<JSONObject> {
    final SearchExperienceActivity activity;

    SearchResponseListener(SearchExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {

        JSONArray rows = response.optJSONArray("data");
        // A fresh list is built for every response, so a response with no "data" array empties the
        // screen instead of keeping the old rows.
        activity.results = new ArrayList<>();
        if (rows != null) {
            for (int index = 0; index < rows.length(); index++) {
                JSONObject row = rows.optJSONObject(index);
                SearchResultItem searchResult = new SearchResultItem();
                // optString gives an empty string when a row lacks the key.
                searchResult.tid = row.optString("tid");
                searchResult.title = row.optString("title");
                activity.results.add(searchResult);
            }
        }
        // 更新展示数据
        activity.displayedResults.clear();
        activity.displayedResults.addAll(activity.results);
        // 通知Adapter数据更新
        activity.adapter.notifyDataSetChanged();

    }
}
