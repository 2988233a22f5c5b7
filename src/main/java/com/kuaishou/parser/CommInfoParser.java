/*
 * Reads a JSON array into a List of GoodsModel via createGson(); the TypeToken keeps the
 * GoodsModel element type.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.GoodsModel;

import java.util.List;

/**
 * 同类可替换商品列表解析
 */
public class CommInfoParser extends JsonParseBase<List<GoodsModel>> {

    @Override
    public List<GoodsModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<GoodsModel>>() {
        }.getType());
    }
}
