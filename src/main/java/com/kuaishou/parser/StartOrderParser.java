/*
 * Turns the JSON text into one StartOrderModel through createGson(), with the class literal as the
 * target type.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.StartOrderModel;

/**
 * 下单结果解析
 */
public class StartOrderParser extends JsonParseBase<StartOrderModel> {

    @Override
    public StartOrderModel parseJson(String json) {
        return createGson().fromJson(json, StartOrderModel.class);
    }
}
