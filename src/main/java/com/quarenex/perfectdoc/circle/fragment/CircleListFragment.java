/*
 * Shows a paged, pull-to-refresh list of posts for one circle category, whose id and name come
 * from the fragment arguments under "cid" and "name". createContentView builds the list and sends
 * the first request. Scrolling to the end and pulling down both go through loadPosts, which bumps
 * page and sets loading before it queues a signed request. The listener classes in this package
 * read and write the package-private fields (posts, page, loading, noMoreData, refreshView)
 * directly: they clear loading, roll page back on failure and feed JSON into addPosts.
 */
package com.quarenex.perfectdoc.circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.quarenex.perfectdoc.PDApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.circle.adapter.CircleAdapter;
import com.quarenex.perfectdoc.circle.model.CirclePost;
import com.quarenex.perfectdoc.network.ApiJsonRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.PagedListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleListFragment extends PagedListFragment {

    private final String cacheKey = "circle_list_fragment";

    /**
     * Category id from the "cid" argument. It is sent with every list request and appended to the
     * listeners' cache key, and it stays null when no arguments were given.
     */
    String categoryId;
    private String categoryName;
    PullToRefreshListView refreshView;
    List<CirclePost> posts;
    private CircleAdapter adapter;
    /**
     * Last requested page number. It starts at 0, so the first loadPosts asks for page 1; the
     * error listener decrements it and a pull-to-refresh resets it to 0.
     */
    int page;
    /**
     * True from loadPosts until a response or error listener clears it; onListScroll will not
     * start another request while it is set.
     */
    boolean loading;
    /**
     * Set once a page of 10 or fewer items arrives; only a pull-to-refresh clears it.
     */
    boolean noMoreData;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_circle_list_layout, container, false);
        refreshView = (PullToRefreshListView) rootView.findViewById(R.id.fragment_circle_list_refresh_listView);

        setupListView(refreshView.getRefreshableView());
        refreshView.setOnRefreshListener(new PullRefreshListener(this));

        Bundle bundle = getArguments();
        if (bundle != null) {
            categoryId = bundle.getString("cid");
            categoryName = bundle.getString("name");
        }

        // The list must exist before the first request because the listeners read its size. The
        // adapter shares this same list, so addPosts only has to call notifyDataSetChanged.
        posts = new ArrayList<>();
        adapter = new CircleAdapter(getActivity(), posts);
        refreshView.setAdapter(adapter);

        loadPosts();
        return rootView;
    }

    @Override
    public void setupListView(ListView listView) {
        super.setupListView(listView);
        listView.setDividerHeight(1);
        listView.setOnItemClickListener(new PostItemClickListener(this));
    }

    @Override
    public void onListScroll(AbsListView view, int scrollState, int lastVisibleIndex) {
        // Starts the next page when the last visible position reaches the post count, but only if
        // no request is in flight and no short page has arrived.
        if (lastVisibleIndex >= posts.size() && (noMoreData == false) && (loading == false)) {
            showFooter();
            loadPosts();
        }
    }

    public void loadPosts() {
        // Incremented before the params are built so the request carries the new value, e.g. page
        // 0 becomes 1 on the first load; a failure undoes it.
        page += 1;
        loading = true;
        RequestQueue requestQueue = PDApplication.requestQueue;
        Map<String, String> params = new HashMap<>();
        params.put("cid", categoryId);
        params.put("uid", UserHelper.getUid());
        params.put("page", String.valueOf(page));
        ApiJsonRequest request = new ApiJsonRequest(UrlBuilder.buildSignedUrl(Urls.THREAD_LIST_URL, params),
                new ListResponseListener(this), new ListErrorListener(this));
        // The full-screen loading state is shown only for an empty list; later pages rely on the
        // footer that onListScroll shows.
        if (posts == null || posts.size() == 0) {
            showLoading();
            hideFooter();
        }
        requestQueue.add(request);
    }

    /**
     * Appends one CirclePost per array element to the shared list without clearing it, so callers
     * clear it first when page 1 replaces it. Missing string keys become empty strings through
     * optString, and a missing vote_count becomes 0.
     */
    void addPosts(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i += 1) {
            JSONObject tmp = jsonArray.optJSONObject(i);
            CirclePost post = new CirclePost();
            post.setTid(tmp.optString("tid"));
            post.setCircleId(tmp.optString("circle_id"));
            post.setContent(tmp.optString("content"));
            post.setPostCount(tmp.optString("post_count"));
            post.setCreatedTime(tmp.optString("created_time"));
            post.setVoteCount(tmp.optInt("vote_count"));
            // zanStatus is true only for the exact string "1"; any other value or a missing key
            // gives false.
            if ("1".equals(tmp.optString("zanStatus"))) {
                post.setZanStatus(true);
            } else {
                post.setZanStatus(false);
            }
            posts.add(post);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
