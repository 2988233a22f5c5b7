/*
 * Maps the JSON text onto one FeedBackQQModel through createGson(), passing the class literal
 * directly.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FeedBackQQModel;

/**
 * 客服电话和QQ解析
 */
public class FeedbackJsonParser extends JsonParseBase<FeedBackQQModel> {

    @Override
    public FeedBackQQModel parseJson(String json) {
        return createGson().fromJson(json, FeedBackQQModel.class);
    }
}
