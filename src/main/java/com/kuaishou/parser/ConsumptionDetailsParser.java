/*
 * Turns the JSON text into one ConsumptionDetailsModel using the converter from createGson(),
 * passing its class literal directly.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.ConsumptionDetailsModel;

/**
 * 消费记录详情解析
 */
public class ConsumptionDetailsParser extends JsonParseBase<ConsumptionDetailsModel> {

    @Override
    public ConsumptionDetailsModel parseJson(String json) {
        return createGson().fromJson(json, ConsumptionDetailsModel.class);
    }
}
