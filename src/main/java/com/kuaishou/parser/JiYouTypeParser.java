/*
 * Converts the JSON text into one JiYouTypeModel with createGson(), passing the class literal
 * directly.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.JiYouTypeModel;

/**
 * 可更换商品的类别、型号、品牌解析
 */
public class JiYouTypeParser extends JsonParseBase<JiYouTypeModel> {

    @Override
    public JiYouTypeModel parseJson(String json) {
        return createGson().fromJson(json, JiYouTypeModel.class);
    }
}
