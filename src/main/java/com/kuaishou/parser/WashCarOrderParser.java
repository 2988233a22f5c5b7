/*
 * Turns the JSON text into a single WashCarOrderModel via the converter from createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.WashCarOrderModel;

/**
 * 上门洗车下单结果解析
 */
public class WashCarOrderParser extends JsonParseBase<WashCarOrderModel> {

    @Override
    public WashCarOrderModel parseJson(String json) {
        return createGson().fromJson(json, WashCarOrderModel.class);
    }
}
