/*
 * Turns the JSON text into one FixHomeMaintainsModel using createGson(), with the class literal as
 * the target type.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.FixHomeMaintainsModel;

/**
 * 上门保养项目及推荐商品解析
 */
public class MaintainTypesParser extends JsonParseBase<FixHomeMaintainsModel> {

    @Override
    public FixHomeMaintainsModel parseJson(String json) {
        return createGson().fromJson(json, FixHomeMaintainsModel.class);
    }
}
