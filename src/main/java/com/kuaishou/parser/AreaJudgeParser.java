/*
 * Maps the JSON text onto one AreaJudgeModel through createGson(), passing the class literal
 * directly.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.AreaJudgeModel;

/**
 * 服务区域判断结果解析
 */
public class AreaJudgeParser extends JsonParseBase<AreaJudgeModel> {

    @Override
    public AreaJudgeModel parseJson(String json) {
        return createGson().fromJson(json, AreaJudgeModel.class);
    }
}
