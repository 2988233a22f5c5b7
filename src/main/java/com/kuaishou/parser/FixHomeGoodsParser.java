/*
 * Parses a JSON array into an ArrayList of FixHomeGoodsModel; naming ArrayList in the TypeToken
 * makes the returned list that concrete class.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FixHomeGoodsModel;

import java.util.ArrayList;

/**
 * 上门保养订单商品列表解析
 */
public class FixHomeGoodsParser extends JsonParseBase<ArrayList<FixHomeGoodsModel>> {

    @Override
    public ArrayList<FixHomeGoodsModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<ArrayList<FixHomeGoodsModel>>() {
        }.getType());
    }
}
