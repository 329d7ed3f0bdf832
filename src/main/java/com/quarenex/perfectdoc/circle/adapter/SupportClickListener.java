/*
 * Click handler for a post's vote icon: it sends a signed vote or unvote request, then flips the
 * post's vote state and count in memory and redraws the list.
 */
package com.quarenex.perfectdoc.circle.adapter;

import android.view.View;

import com.quarenex.perfectdoc.broadcast.UserHelper;
import com.quarenex.perfectdoc.circle.model.CirclePost;
import com.quarenex.perfectdoc.circle.network.CircleRequest;
import com.quarenex.perfectdoc.network.UrlBuilder;
import com.quarenex.perfectdoc.network.Urls;

import java.util.HashMap;
import java.util.Map;

class SupportClickListener implements View.OnClickListener {
    final CircleAdapter adapter;
    final CirclePost item;

    SupportClickListener(CircleAdapter adapter, CirclePost item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Map<String, String> supportUrlParams = new HashMap<String, String>();
        supportUrlParams.put("uid", UserHelper.getUid());
        supportUrlParams.put("tid", item.getTid());
        String requestUrl = null;
        // The current state picks the endpoint: a post already voted on calls the delete URL,
        // otherwise the save URL.
        if (item.getZanStatus()) {
            requestUrl = UrlBuilder.buildSignedUrl(Urls.VOTE_DELETE_URL, supportUrlParams);
        } else {
            requestUrl = UrlBuilder.buildSignedUrl(Urls.VOTE_SAVE_URL, supportUrlParams);
        }
        // The request is sent and the code goes on at once, without waiting for a reply.
        CircleRequest.sendRequest(adapter.activity, requestUrl);

        // 更新UI
        if (item.getZanStatus()) {
            item.setZanStatus(false);
            item.setVoteCount(item.getVoteCount() - 1);
        } else {
            item.setZanStatus(true);
            item.setVoteCount(item.getVoteCount() + 1);
        }
        // Redraws the rows so the changed icon and count appear.
        adapter.notifyDataSetChanged();
    }
}
