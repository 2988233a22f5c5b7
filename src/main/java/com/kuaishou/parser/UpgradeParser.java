/*
 * Maps the JSON text onto a single UpgradeModel using the converter from createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.UpgradeModel;

/**
 * 版本升级信息解析
 */
public class UpgradeParser extends JsonParseBase<UpgradeModel> {

    @Override
    public UpgradeModel parseJson(String json) {
        return createGson().fromJson(json, UpgradeModel.class);
    }
}
