/*
 * Parses a JSON array into a List of ShopMapModel, with an anonymous TypeToken carrying the
 * element type to fromJson.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.ShopMapModel;

import java.util.List;

/**
 * 附近商家列表解析
 */
public class ShopMapListParser extends JsonParseBase<List<ShopMapModel>> {

    @Override
    public List<ShopMapModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<ShopMapModel>>() {
        }.getType());
    }
}
