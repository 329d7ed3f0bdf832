package com.quarenex.perfectdoc.ui;

import android.content.Intent;
import android.view.View;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.user.activity.LoginActivity;

/**
 * Click handler for the "please log in" dialog that WebPageClient shows.
 */
class LoginDialogClickListener implements View.OnClickListener {
    final WebPageClient webPageClient;

    LoginDialogClickListener(WebPageClient client) {
        webPageClient = client;
    }

    public void onClick(View v) {
        int res = v.getId();
        if (res == R.id.my_dialog_fragment_tv_ok) {
            // The flag is set before LoginActivity starts. Clicks with any other id, such as the
            // cancel button, do nothing here.
            webPageClient.webViewActivity.needsUidAppend = true;
            Intent intent = new Intent(webPageClient.webViewActivity, LoginActivity.class);
            webPageClient.webViewActivity.startActivity(intent);
        }
    }
}
