/*
 * Opens a tapped post in WebViewActivity with a detail URL built from the post's tid, the device
 * udid and, when logged in, the uid.
 */
package com.quarenex.perfectdoc.circle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quarenex.perfectdoc.PDApplication;
import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.network.Urls;
import com.quarenex.perfectdoc.ui.WebViewActivity;

class PostItemClickListener implements AdapterView.OnItemClickListener {
    final MyCreatedActivity activity;

    PostItemClickListener(MyCreatedActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored and row n maps to posts[n-1]; for example, position 3 opens
        // posts.get(2), and positions past the end do nothing.
        if (position > 0 && activity.posts.size() > position - 1) {
            Intent intent = new Intent(activity, WebViewActivity.class);
            String url = Urls.POST_DETAIL_URL + "?tid=" + activity.posts.get(position - 1).getTid() + "&udid=" + PDApplication.udid;
            if (UserHelper.isLoggedIn()) {
                url += "&uid=" + UserHelper.getUid();
            }
            intent.putExtra("url", url);
            activity.startActivity(intent);
        }
    }
}
