/*
 * Maps the JSON text onto one WashCouponModel through createGson(), returning the object as is.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.WashCouponModel;

/**
 * 订单优惠券（分享领取、抵扣金额）解析
 */
public class WashCouponParser extends JsonParseBase<WashCouponModel> {

    @Override
    public WashCouponModel parseJson(String json) {
        return createGson().fromJson(json, WashCouponModel.class);
    }
}
