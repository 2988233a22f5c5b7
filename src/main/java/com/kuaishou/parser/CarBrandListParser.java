/*
 * Reads a JSON array into a List of CarModel; an anonymous TypeToken subclass captures
 * List<CarModel> for fromJson.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.CarModel;

import java.util.List;

/**
 * 车辆品牌、车系列表解析
 */
public class CarBrandListParser extends JsonParseBase<List<CarModel>> {

    @Override
    public List<CarModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<CarModel>>() {
        }.getType());
    }
}
