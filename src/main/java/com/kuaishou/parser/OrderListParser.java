/*
 * Parses a JSON array into a List of OrderModel, using a TypeToken so the element type reaches
 * fromJson.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.OrderModel;

import java.util.List;

/**
 * 用户订单列表解析
 */
public class OrderListParser extends JsonParseBase<List<OrderModel>> {

    @Override
    public List<OrderModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<OrderModel>>() {
        }.getType());
    }
}
