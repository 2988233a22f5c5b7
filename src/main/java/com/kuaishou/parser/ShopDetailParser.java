/*
 * Maps the JSON text onto a single ShopDetailModel with the converter from createGson(), returning
 * it unchanged.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.ShopDetailModel;

/**
 * 到店保养商家详情解析
 */
public class ShopDetailParser extends JsonParseBase<ShopDetailModel> {

    @Override
    public ShopDetailModel parseJson(String json) {
        return createGson().fromJson(json, ShopDetailModel.class);
    }
}
