/*
 * Reads a JSON array into a List of FixHomesMode via createGson(); the TypeToken subclass keeps
 * the element type past erasure.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FixHomesMode;

import java.util.List;

/**
 * 上门保养商家报价列表解析
 */
public class ShopOfferListParser extends JsonParseBase<List<FixHomesMode>> {

    @Override
    public List<FixHomesMode> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<FixHomesMode>>() {
        }.getType());
    }
}
