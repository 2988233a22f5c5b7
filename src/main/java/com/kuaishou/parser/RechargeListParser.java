/*
 * Reads a JSON array into a List of RechargeModel; the anonymous TypeToken subclass supplies the
 * generic type that List.class lacks.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.RechargeModel;

import java.util.List;

/**
 * 充值记录列表解析
 */
public class RechargeListParser extends JsonParseBase<List<RechargeModel>> {

    @Override
    public List<RechargeModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<RechargeModel>>() {
        }.getType());
    }
}
