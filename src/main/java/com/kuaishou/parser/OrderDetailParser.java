/*
 * Converts the JSON text into a single HomeWashOrderModel with the converter from createGson(),
 * returned as is.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.HomeWashOrderModel;

/**
 * 上门洗车订单详情解析
 */
public class OrderDetailParser extends JsonParseBase<HomeWashOrderModel> {

    @Override
    public HomeWashOrderModel parseJson(String json) {
        return createGson().fromJson(json, HomeWashOrderModel.class);
    }
}
