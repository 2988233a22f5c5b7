/*
 * Parses a JSON array into a List of EngineerModel, using a TypeToken subclass so fromJson knows
 * the element type.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.EngineerModel;

import java.util.List;

/**
 * 门店工程师列表解析
 */
public class EngineerListParser extends JsonParseBase<List<EngineerModel>> {

    @Override
    public List<EngineerModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<EngineerModel>>() {
        }.getType());
    }
}
