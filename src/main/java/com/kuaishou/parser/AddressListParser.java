/*
 * Reads a JSON array of addresses into a List of AddressModel; the TypeToken subclass hands
 * fromJson the full generic type.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.AddressModel;

import java.util.List;

/**
 * 用户地址列表解析
 */
public class AddressListParser extends JsonParseBase<List<AddressModel>> {

    @Override
    public List<AddressModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<AddressModel>>() {
        }.getType());
    }
}
