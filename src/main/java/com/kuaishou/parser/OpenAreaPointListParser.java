/*
 * Reads a JSON array into a List of OpenAreaPointModel via createGson(), with a TypeToken subclass
 * preserving the element type that erasure would drop.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.OpenAreaPointModel;

import java.util.List;

/**
 * 已开通区域范围点列表解析
 */
public class OpenAreaPointListParser extends JsonParseBase<List<OpenAreaPointModel>> {

    @Override
    public List<OpenAreaPointModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<OpenAreaPointModel>>() {
        }.getType());
    }
}
