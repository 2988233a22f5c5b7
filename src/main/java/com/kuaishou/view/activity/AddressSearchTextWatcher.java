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
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    /**
     * Every change, including deleting down to an empty box, sends a new suggestion request
     * limited to activity.city.
     */
    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String text = charSequence.toString();
        Logger.debug("addchange:" + text);
        //获取编辑框更改后的数据 发起检索
        activity.suggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(text).city(activity.city));

    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

}
