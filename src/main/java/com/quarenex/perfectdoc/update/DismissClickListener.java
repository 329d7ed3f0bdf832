/*
 * Backs the dialog's background button: it closes the dialog and the activity while the bound
 * service keeps downloading.
 */
package com.quarenex.perfectdoc.update;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final UpdateActivity activity;

    DismissClickListener(UpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
