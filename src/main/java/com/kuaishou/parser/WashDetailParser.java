/*
 * Converts the JSON text into one WashDetailModel, the single-object form of what
 * WashDetailListParser reads as a list.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.WashDetailModel;

/**
 * 洗车服务详情解析
 */
public class WashDetailParser extends JsonParseBase<WashDetailModel> {

    @Override
    public WashDetailModel parseJson(String json) {
        return createGson().fromJson(json, WashDetailModel.class);
    }
}
