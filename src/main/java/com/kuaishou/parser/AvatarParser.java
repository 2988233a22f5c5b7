/*
 * Converts the JSON text into one AvatrModel object with the converter built by createGson().
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.AvatrModel;

/**
 * 头像上传结果解析
 */
public class AvatarParser extends JsonParseBase<AvatrModel> {

    @Override
    public AvatrModel parseJson(String json) {
        return createGson().fromJson(json, AvatrModel.class);
    }
}
