/*
 * Parses a JSON array into a List of MyCouponModel; the anonymous TypeToken subclass carries the
 * generic type to fromJson.
 */
package com.kuaishou.parser;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.MyCouponModel;

import java.util.List;

/**
 * 优惠券列表解析
 */
public class MyCouponListParser extends JsonParseBase<List<MyCouponModel>> {

    @Override
    public List<MyCouponModel> parseJson(String json) {
        return createGson().fromJson(json, new TypeToken<List<MyCouponModel>>() {
        }.getType());
    }
}
