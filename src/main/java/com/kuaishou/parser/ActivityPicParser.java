/*
 * Turns a JSON array into a List of LoopAdModel with createGson(); the anonymous TypeToken keeps
 * the element type that erasure would drop.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.LoopAdModel;

import java.util.List;

/**
 * 轮播图、活动图片列表解析
 */
public class ActivityPicParser extends JsonParseBase<List<LoopAdModel>> {

    @Override
    public List<LoopAdModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<LoopAdModel>>() {
        }.getType());
    }
}
