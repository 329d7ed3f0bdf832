/*
 * Lists doctor-experience entries found by keyword and opens the tapped one in a web view.
 * onCreate wires the views, binds SearchExperienceAdapter to displayedResults and sends an
 * empty-keyword search so the list starts filled. Later searches come from the Enter or search key
 * and from the delete button. Each search goes through the shared request queue to
 * SearchResponseListener, which rebuilds the list, or to SearchErrorListener, which shows the
 * network error. Both listeners use this activity's package-visible fields, so onCreate must set
 * those fields before any response can arrive.
 */
package com.quarenex.perfectdoc.home.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.home.adapter.SearchExperienceAdapter;
import com.quarenex.perfectdoc.home.model.SearchResultItem;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.PagedListActivity;
import com.quarenex.perfectdoc.ui.WebViewActivity;
import com.quarenex.perfectdoc.user.manager.UserManager;
import com.quarenex.perfectdoc.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchExperienceActivity extends PagedListActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private UserManager userInfo;

    private ImageView deleteButton;

    // 搜索关键词
    EditText searchEditText;

    /**
     * Starts at 1, and SearchErrorListener lowers it by one on each failed search.
     */
    int pendingRequests = 1;
    String keyword;

    List<SearchResultItem> results;
    /**
     * The adapter keeps a reference to this exact list, so it is refilled in place and never
     * reassigned. Assigning a new list here would leave the adapter showing stale rows.
     */
    List<SearchResultItem> displayedResults;

    SearchExperienceAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ativity_experience_layout);
        userInfo = UserManager.getInstance(this);
        listView = (ListView) findViewById(R.id.activity_experience_layout_list_view);
        listView.setOnItemClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.activity_experience_layout_delete_iv);
        searchEditText = (EditText) findViewById(R.id.activity_experience_layout_search_edt);
        results = new ArrayList<>();
        displayedResults = new ArrayList<>();
        deleteButton.setOnClickListener(this);
        searchEditText.setOnKeyListener(new SearchKeyListener());
        adapter = new SearchExperienceAdapter(this, displayedResults);
        listView.setAdapter(adapter);
        // An empty keyword is the same request the delete button sends, so the first load and a
        // cleared search show the same list.
        loadSearchResults("");
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText("医生经验");
        Drawable drawableLeft = getResources().getDrawable(R.drawable.ic_back_btn);
        // setCompoundDrawables draws the drawable using its own bounds, so they are set to its
        // intrinsic size first. Without this step the icon would have zero size.
        drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
        leftButton.setCompoundDrawables(drawableLeft, null, null, null);
    }

    /**
     * Each call sends a signed URL through the app's one queue. Searches can overlap, and whichever
     * response arrives last sets the list.
     */
    private void loadSearchResults(String searchKeyword) {
        RequestQueue queue = PDApplication.requestQueue;
        Map<String, String> params = new HashMap<>();
        params.put("keyword", searchKeyword);
        queue.add(new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.SEARCH_URL, params),
                new SearchResponseListener(this), new SearchErrorListener(this)));
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // results and displayedResults hold the same rows after each response, so this size check
        // keeps a tapped position from reaching past the last row.
        if (results.size() > position) {
            Intent intent = new Intent(this, WebViewActivity.class);
            // For tid "12" and uid "7", the page opened is EXPERIENCE_INDEX_URL followed by
            // "?tid=12&uid=7".
            intent.putExtra("url", Urls.EXPERIENCE_INDEX_URL + "?tid=" + results.get(position).tid + "&uid=" + this.userInfo.getUid());
            startActivity(intent);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) searchEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is attempted only while the input method is active.
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(searchEditText.getApplicationWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            case R.id.activity_experience_layout_delete_iv:
                // Clearing the box and reloading with an empty keyword brings back the initial
                // list.
                searchEditText.setText("");
                loadSearchResults("");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private class SearchKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_SEARCH:
                case KeyEvent.KEYCODE_ENTER:
                    Logger.logError("OnKeyListener_OnKeyListener", "OnKeyListener");
                    hideKeyboard();
                    // The emptiness check runs on the untrimmed text, so input made only of spaces
                    // passes it and is sent as an empty keyword after trim.
                    if (!TextUtils.isEmpty(searchEditText.getText())) {
                        keyword = searchEditText.getText().toString().trim();
                        loadSearchResults(keyword);
                    }
                    break;
            }
            // Returning false leaves the key event unconsumed, so the EditText still handles the
            // key after the search is sent.
            return false;
        }
    }
}
