/*
 * Converts a JSON array into a List of CommentModel, relying on an anonymous TypeToken to carry
 * the generic element type.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.CommentModel;

import java.util.List;

/**
 * 商家评论列表解析
 */
public class CommentListParser extends JsonParseBase<List<CommentModel>> {

    @Override
    public List<CommentModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<CommentModel>>() {
        }.getType());
    }
}
