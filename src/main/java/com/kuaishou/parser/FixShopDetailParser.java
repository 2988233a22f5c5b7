/*
 * Maps the JSON text onto a single FixShopDetailViewModel using the converter from createGson(),
 * returned as is.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FixShopDetailViewModel;

/**
 * 上门保养商家详情解析
 */
public class FixShopDetailParser extends JsonParseBase<FixShopDetailViewModel> {

    @Override
    public FixShopDetailViewModel parseJson(String json) {
        return createGson().fromJson(json, FixShopDetailViewModel.class);
    }
}
