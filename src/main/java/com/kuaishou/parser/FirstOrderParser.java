/*
 * Turns the JSON text into a single FirstServiceSubModel with the converter from createGson(),
 * returning it unchanged.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FirstServiceSubModel;

/**
 * 首单优惠信息解析
 */
public class FirstOrderParser extends JsonParseBase<FirstServiceSubModel> {

    @Override
    public FirstServiceSubModel parseJson(String json) {
        return createGson().fromJson(json, FirstServiceSubModel.class);
    }
}
