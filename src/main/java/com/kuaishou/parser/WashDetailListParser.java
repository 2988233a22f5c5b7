/*
 * Parses a JSON array into a List of WashDetailModel; WashDetailParser reads the same model as a
 * single object.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.WashDetailModel;

import java.util.List;

/**
 * 洗车服务套餐列表解析
 */
public class WashDetailListParser extends JsonParseBase<List<WashDetailModel>> {

    @Override
    public List<WashDetailModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<WashDetailModel>>() {
        }.getType());
    }
}
