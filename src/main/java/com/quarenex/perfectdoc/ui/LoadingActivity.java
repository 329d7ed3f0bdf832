/*
 * Shows the splash layout without a title bar and posts message 0 to LoadingHandler after 2000 ms;
 * it also obtains the UserManager instance with this context.
 */
package com.quarenex.perfectdoc.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.quarenex.perfectdoc.R;
import com.quarenex.perfectdoc.user.manager.UserManager;

import java.util.LinkedHashSet;
import java.util.Set;

public class LoadingActivity extends Activity {

    private Handler handler = new LoadingHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is set only after requestWindowFeature, because Android rejects window
        // features requested once content has been added.
        setContentView(R.layout.activity_loading_layout);
        // Message 0 is the only what-value posted here, and onDestroy removes exactly that value.
        handler.sendEmptyMessageDelayed(0, 2000);
        UserManager.getInstance(this);
        addAndroidTag();

    }

    private void addAndroidTag(){
        Set<String> tag = new LinkedHashSet<String>();
        tag.add("android");

    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the 2 s are up cancels the hand-over to MainActivity.
        handler.removeMessages(0);
        super.onDestroy();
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
