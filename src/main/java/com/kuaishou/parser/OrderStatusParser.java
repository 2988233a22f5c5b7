/*
 * Turns the JSON text into one OrderStatusModel through createGson(), passing the class literal
 * directly.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.OrderStatusModel;

/**
 * 订单状态解析
 */
public class OrderStatusParser extends JsonParseBase<OrderStatusModel> {

    @Override
    public OrderStatusModel parseJson(String json) {
        return createGson().fromJson(json, OrderStatusModel.class);
    }
}
