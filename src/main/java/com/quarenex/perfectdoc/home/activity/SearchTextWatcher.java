/*
 * Copies the search field's text into SearchExperienceActivity.keyword on every edit.
 */
package com.quarenex.perfectdoc.home.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the activity's keyword equal to the trimmed search text. It sends no request; searching
 * is left to the Enter key.
 */
class SearchTextWatcher implements TextWatcher {
    /**
     * This activity's keyword field is written after each change.
     */
    final SearchExperienceActivity activity;

    SearchTextWatcher(SearchExperienceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Trimming means input of only spaces leaves an empty keyword.
        activity.keyword = s.toString().trim();
    }
}
