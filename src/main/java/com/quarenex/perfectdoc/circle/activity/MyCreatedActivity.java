/*
 * Paged list of the user's own posts with pull-to-refresh and swipe menus. loadPage raises page
 * and queues a signed request. The success and error listeners then update posts, page, isLoading
 * and noMoreData directly through package-private fields. Scrolling to the end loads the next page
 * unless a load is running or an empty page has arrived. A refresh resets page to 0, so the next
 * load is page 1, which replaces the list and is cached under cacheKey for use when a load fails.
 */
package com.quarenex.perfectdoc.circle.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.handmark.pulltorefresh.library.PullToRefreshSwipeMenuListView;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.circle.adapter.CircleAdapter;
import com.quarenex.perfectdoc.circle.model.CirclePost;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.PagedListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCreatedActivity extends PagedListActivity {
    /**
     * Shared with CircleAdapter, so the listeners change it and then notify through appendPosts.
     */
    List<CirclePost> posts;
    private CircleAdapter adapter;
    PullToRefreshSwipeMenuListView listView;
    /**
     * Set by the success listener when a page comes back empty, and cleared again by a
     * pull-to-refresh.
     */
    boolean noMoreData;
    /**
     * Computed once when the activity object is created, giving one cache row per uid value read
     * at that moment.
     */
    final String cacheKey = "my_created_activity_" + UserHelper.getUid();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_created_layout);
        listView = (PullToRefreshSwipeMenuListView) findViewById(R.id.activity_my_created_layout);
        // The inner list gets its item click listener through setupListView before the adapter is
        // attached.
        setupListView(listView.getRefreshableView());
        listView.setOnRefreshListener(new MyCreatedRefreshListener(this));
        posts = new ArrayList<>();
        adapter = new CircleAdapter(MyCreatedActivity.this, posts);
        listView.setAdapter(adapter);
        DeleteMenuCreator creator = new DeleteMenuCreator(this);
        listView.getRefreshableView().setMenuCreator(creator);
        listView.getRefreshableView().setOnMenuItemClickListener(new DeleteMenuItemClickListener(this));
        // The first load moves page from 0 to 1.
        loadPage();
    }

    @Override
    protected void initView() {
        super.initView();
        titleText.setText("我参与的");
        Drawable icon = getResources().getDrawable(R.drawable.ic_back_btn);
        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
        leftButton.setCompoundDrawables(icon, null, null, null);
    }


    /**
     * Converts dp to pixels with the display density, and the cast truncates; for example, 90 dp
     * at density 1.5 gives 135 px.
     */
    int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void setupListView(ListView listView) {
        super.setupListView(listView);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new PostItemClickListener(this));
    }

    @Override
    public void onListScroll(AbsListView view, int scrollState, int lastVisibleIndex) {
        // Loads only once the last visible index reaches the post count. For example, with 10
        // posts, an index of 10 or more starts the next page, unless an empty page has arrived or
        // a load is running.
        if (lastVisibleIndex < posts.size() || noMoreData || isLoading) {
            return;
        }
        showFooter();
        loadPage();
    }

    /**
     * Number of the last requested page. It is raised before each request and lowered by the error
     * listener, so a failed page is asked for again.
     */
    int page;
    boolean isLoading;

    public void loadPage() {
        page++;
        isLoading = true;
        RequestQueue queue = PDApplication.requestQueue;
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        if (UserHelper.isLoggedIn())
            params.put("uid", UserHelper.getUid());
        ApiJsonRequest jsonRequest = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.MY_THREAD_LIST_URL, params), new MyCreatedSuccessListener(this), new MyCreatedErrorListener(this));
        // The full loading view appears only for an empty list. With posts already shown, the
        // footer from onListScroll stays as the progress sign.
        if (posts == null || posts.size() == 0) {
            showLoading();
            hideFooter();
        }
        queue.add(jsonRequest);
    }

    /**
     * Missing fields become empty strings or 0 through the opt methods. zanStatus is true only for
     * the exact string "1".
     */
    void appendPosts(JSONArray array) {
        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.optJSONObject(i);
            CirclePost post = new CirclePost();
            post.setTid(object.optString("tid"));
            post.setCircleId(object.optString("circle_id"));
            post.setContent(object.optString("content"));
            post.setPostCount(object.optString("post_count"));
            post.setCreatedTime(object.optString("created_time"));
            post.setVoteCount(object.optInt("vote_count"));
            if ("1".equals(object.optString("zanStatus")))
                post.setZanStatus(true);
            else
                post.setZanStatus(false);
            posts.add(post);
        }
        // The adapter shows posts itself, so the list keeps its scroll position.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_btn_left:
                finish();
                break;
            default:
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
}
