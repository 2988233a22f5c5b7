/*
 * Turns the JSON text into one CareEvenModel with the converter from createGson(), without any
 * post-processing.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.CareEvenModel;

/**
 * 车辆保养项目（推荐及可选）解析
 */
public class CareEvenParser extends JsonParseBase<CareEvenModel> {

    @Override
    public CareEvenModel parseJson(String json) {
        return createGson().fromJson(json, CareEvenModel.class);
    }
}
