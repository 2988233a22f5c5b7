/*
 * Converts the JSON text into one ShopInfoModel via the converter from createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.ShopInfoModel;

/**
 * 商家详情解析
 */
public class ShopInfoParser extends JsonParseBase<ShopInfoModel> {

    @Override
    public ShopInfoModel parseJson(String json) {
        return createGson().fromJson(json, ShopInfoModel.class);
    }
}
