/*
 * Converts the JSON text into one WashPayModel via the converter from createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.WashPayModel;

/**
 * 洗车支付结果解析
 */
public class WashPayParser extends JsonParseBase<WashPayModel> {

    @Override
    public WashPayModel parseJson(String json) {
        return createGson().fromJson(json, WashPayModel.class);
    }
}
