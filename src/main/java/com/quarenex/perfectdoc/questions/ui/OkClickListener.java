/*
 * Click handler that the dialog activity attaches to its ok view; it holds that activity.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.view.View;

class OkClickListener implements View.OnClickListener {
    final MyDialogActivity activity;

    OkClickListener(MyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

    }
}
