/*
 * Parses a JSON array into an ArrayList of FixHomeMaintainTypeModel; naming ArrayList rather than
 * List in the TypeToken fixes the concrete list class returned.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FixHomeMaintainTypeModel;

import java.util.ArrayList;

/**
 * 可更换商品列表解析
 */
public class CommodityParser extends JsonParseBase<ArrayList<FixHomeMaintainTypeModel>> {

    @Override
    public ArrayList<FixHomeMaintainTypeModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<ArrayList<FixHomeMaintainTypeModel>>() {
        }.getType());
    }
}
