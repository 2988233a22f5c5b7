/*
 * Turns the JSON text into one WashTimeModel through createGson(), passing the class literal
 * directly.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.WashTimeModel;

/**
 * 洗车可预约时间段解析
 */
public class WashTimeParser extends JsonParseBase<WashTimeModel> {

    @Override
    public WashTimeModel parseJson(String json) {
        return createGson().fromJson(json, WashTimeModel.class);
    }
}
