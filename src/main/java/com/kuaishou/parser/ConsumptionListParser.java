/*
 * Reads a JSON array into a List of ConsumptionModel; the anonymous TypeToken subclass gives
 * fromJson the generic type that List.class would lose.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.ConsumptionModel;

import java.util.List;

/**
 * 消费记录列表解析
 */
public class ConsumptionListParser extends JsonParseBase<List<ConsumptionModel>> {

    @Override
    public List<ConsumptionModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<ConsumptionModel>>() {
        }.getType());
    }
}
