/*
 * Maps the JSON text onto a single CouponShareResModel through createGson(), with no extra checks
 * on the result.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.CouponShareResModel;

/**
 * 分享优惠券后领取结果解析
 */
public class CouponShareParser extends JsonParseBase<CouponShareResModel> {

    @Override
    public CouponShareResModel parseJson(String json) {
        return createGson().fromJson(json, CouponShareResModel.class);
    }
}
