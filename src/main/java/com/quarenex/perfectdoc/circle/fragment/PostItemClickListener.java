/*
 * Opens a tapped post's detail page in WebViewActivity. The URL is built from the post's tid and
 * PDApplication.udid, plus the uid when a user is logged in.
 */
package com.quarenex.perfectdoc.circle.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.WebViewActivity;

class PostItemClickListener implements AdapterView.OnItemClickListener {
    final CircleListFragment fragment;

    PostItemClickListener(CircleListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first list position is not a post, so posts are offset by one
        if (position > 0 && fragment.posts.size() > position - 1) {
            Intent intent = new Intent(fragment.getActivity(), WebViewActivity.class);
            String url = Urls.POST_DETAIL_URL + "?tid="
                    + fragment.posts.get(position - 1).getTid() + "&udid=" + PDApplication.udid;
            String realUrl;
            // The uid is added only for a logged-in user, so other users get the URL with only tid
            // and udid.
            if (UserHelper.isLoggedIn()) {
                realUrl = url + "&uid=" + UserHelper.getUid();
            } else {
                realUrl = url;
            }
            intent.putExtra("url", realUrl);
            fragment.startActivity(intent);
        }
    }
}
