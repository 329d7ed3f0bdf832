/*
 * Closes the dialog activity it was built with when the cancel view is clicked.
 */
package com.quarenex.perfectdoc.questions.ui;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final MyDialogActivity activity;

    CancelClickListener(MyDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
