/*
 * Converts the JSON text into one EngineerDetailModel with the converter from createGson(),
 * returning it as is.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.EngineerDetailModel;

/**
 * 工程师详情解析
 */
public class EngineerDetailParser extends JsonParseBase<EngineerDetailModel> {

    @Override
    public EngineerDetailModel parseJson(String json) {
        return createGson().fromJson(json, EngineerDetailModel.class);
    }
}
