/*
 * Turns the JSON text into one FixHomeCommonModel object, not a list, via the converter from
 * createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FixHomeCommonModel;

/**
 * 上门保养商家评论解析
 */
public class HomeMaintainCommentParser extends JsonParseBase<FixHomeCommonModel> {

    @Override
    public FixHomeCommonModel parseJson(String json) {
        return createGson().fromJson(json, FixHomeCommonModel.class);
    }
}
