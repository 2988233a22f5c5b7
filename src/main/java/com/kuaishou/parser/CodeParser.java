/*
 * Hands the input string back unchanged, so the result is the raw text.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;

/**
 * 只关心结果码的请求（评价、取消、确认等）解析：code 为 1 时返回 data 原文
 */
public class CodeParser extends JsonParseBase<String> {

    @Override
    public String parseJson(String json) {
        return json;
    }
}
