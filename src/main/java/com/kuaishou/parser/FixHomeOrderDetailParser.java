/*
 * Converts the JSON text into one FixHomeOrderModel through createGson(), with the class literal
 * as the target type.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FixHomeOrderModel;

/**
 * 上门保养订单详情解析
 */
public class FixHomeOrderDetailParser extends JsonParseBase<FixHomeOrderModel> {

    @Override
    public FixHomeOrderModel parseJson(String json) {
        return createGson().fromJson(json, FixHomeOrderModel.class);
    }
}
