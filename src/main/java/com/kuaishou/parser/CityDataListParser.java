/*
 * Reads a JSON array into a List of CityDataModel; parseJson only forwards to the public
 * parseCityDataList, which callers can also use directly.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.CityDataModel;

import java.util.List;

/**
 * 城市列表解析（服务器返回及本地城市列表）
 */
public class CityDataListParser extends JsonParseBase<List<CityDataModel>> {

    @Override
    public List<CityDataModel> parseJson(String json) {
        return parseCityDataList(json);
    }

    public List<CityDataModel> parseCityDataList(String json) {
        return createGson().fromJson(json, new TypeToken<List<CityDataModel>>() {
        }.getType());
    }
}
