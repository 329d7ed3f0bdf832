/*
 * Handles the two buttons of the update confirmation dialog. Confirming starts the download with
 * the background option available, and cancelling just closes the update activity.
 */
package com.quarenex.perfectdoc.update;

import android.view.View;

import com.quarenex.perfectdoc.R;

class DialogClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    DialogClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.positive_btn_layout:
                activity.startDownload(true); // 确定

                break;
            case R.id.negtive_btn_layout:
                activity.finish();
                break;
        }
    }
}
