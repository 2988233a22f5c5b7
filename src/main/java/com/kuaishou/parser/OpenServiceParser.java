/*
 * Turns the JSON text into one MainFunctionListModel through createGson(), passing the class
 * literal directly.
 */
package com.kuaishou.parser;

import com.kuaishou.jasonparse.JsonParseBase;
import com.kuaishou.model.MainFunctionListModel;

/**
 * 城市开通服务（首页功能）解析
 */
public class OpenServiceParser extends JsonParseBase<MainFunctionListModel> {

    @Override
    public MainFunctionListModel parseJson(String json) {
        return createGson().fromJson(json, MainFunctionListModel.class);
    }
}
