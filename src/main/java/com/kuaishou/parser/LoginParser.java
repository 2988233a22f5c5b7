/*
 * Maps the JSON text onto a single LoginModel through the converter from createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.LoginModel;

/**
 * 登录及用户信息修改结果解析
 */
public class LoginParser extends JsonParseBase<LoginModel> {

    @Override
    public LoginModel parseJson(String json) {
        return createGson().fromJson(json, LoginModel.class);
    }
}
