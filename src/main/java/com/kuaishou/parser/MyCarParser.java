/*
 * Converts the JSON text into a single MyCarModel via the converter from createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.MyCarModel;

/**
 * 添加、修改车辆及设置默认车辆结果解析
 */
public class MyCarParser extends JsonParseBase<MyCarModel> {

    @Override
    public MyCarModel parseJson(String json) {
        return createGson().fromJson(json, MyCarModel.class);
    }
}
