/*
 * Turns the JSON text into one WashInfoModel using the converter from createGson(), with the class
 * literal as the target.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.WashInfoModel;

/**
 * 洗车账户余额及充值奖励解析
 */
public class WashInfoParser extends JsonParseBase<WashInfoModel> {

    @Override
    public WashInfoModel parseJson(String json) {
        return createGson().fromJson(json, WashInfoModel.class);
    }
}
