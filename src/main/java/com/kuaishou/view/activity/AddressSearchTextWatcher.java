/*
 * Turns each edit of an address field into a suggestion search. On every text change the full
 * current text and the activity's city go through the activity's shared suggestionSearch, so
 * results arrive through whatever listener that search object holds. Only onTextChanged does any
 * work.
 */
package com.kuaishou.view.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.kuaishou.util.Logger;

/**
 *发起sug检索
 */
class AddressSearchTextWatcher implements TextWatcher {

    final AddressActivity activity;

    AddressSearchTextWatcher(AddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString();
        Logger.debug("addchange:" + text);
        //获取编辑框更改后的数据 发起检索
        activity.suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(text).city(activity.city));

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
