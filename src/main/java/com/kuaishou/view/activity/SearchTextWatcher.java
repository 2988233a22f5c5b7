/*
 * Sends a place-suggestion request on every text change in MyMapCarAddressSearchActivity's search
 * box, scoped to the activity's city. It also logs each new text.
 */
package com.kuaishou.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.kuaishou.util.Logger;

class SearchTextWatcher implements TextWatcher {

    final MyMapCarAddressSearchActivity activity;

    SearchTextWatcher(MyMapCarAddressSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        String text = s.toString();
        Logger.log("addchange:" + text);

        // No request is made until city is known, so typing before then yields no suggestions.
        // Empty text still passes this check and is sent.
        if (text != null && activity.city != null) {
            activity.suggestionSearch.requestSuggestion((new SuggestionSearchOption()).keyword(text).city(activity.city));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
