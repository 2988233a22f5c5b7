/*
 * Converts the JSON text into a single AddressModel using the converter from createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.AddressModel;

/**
 * 用户地址解析
 */
public class AddressParser extends JsonParseBase<AddressModel> {

    @Override
    public AddressModel parseJson(String json) {
        return createGson().fromJson(json, AddressModel.class);
    }
}
