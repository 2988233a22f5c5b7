/*
 * Parses a JSON array into a List of MyCarModel, using a TypeToken so the element type survives
 * erasure.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.MyCarModel;

import java.util.List;

/**
 * 用户车辆列表解析
 */
public class CarListParser extends JsonParseBase<List<MyCarModel>> {

    @Override
    public List<MyCarModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<MyCarModel>>() {
        }.getType());
    }
}
