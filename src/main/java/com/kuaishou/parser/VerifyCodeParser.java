/*
 * Converts the JSON text into one VerifyCodeModel with createGson(), passing the class literal
 * directly.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.VerifyCodeModel;

/**
 * 发送验证码结果解析
 */
public class VerifyCodeParser extends JsonParseBase<VerifyCodeModel> {

    @Override
    public VerifyCodeModel parseJson(String json) {
        return createGson().fromJson(json, VerifyCodeModel.class);
    }
}
