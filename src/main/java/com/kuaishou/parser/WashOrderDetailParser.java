/*
 * Maps the JSON text onto a single OrderDetailModel with the converter from createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.OrderDetailModel;

/**
 * 订单详情解析
 */
public class WashOrderDetailParser extends JsonParseBase<OrderDetailModel> {

    @Override
    public OrderDetailModel parseJson(String json) {
        return createGson().fromJson(json, OrderDetailModel.class);
    }
}
