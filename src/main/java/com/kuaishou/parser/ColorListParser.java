/*
 * Parses a JSON array into a List of ColorModel, with a TypeToken subclass describing the generic
 * list type to fromJson.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.ColorModel;

import java.util.List;

/**
 * 车辆颜色列表解析
 */
public class ColorListParser extends JsonParseBase<List<ColorModel>> {

    @Override
    public List<ColorModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<ColorModel>>() {
        }.getType());
    }
}
