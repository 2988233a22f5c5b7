/*
 * Holds a fixed JSON array of cities as one string, each entry with id, name, province id,
 * coordinates, area code, pinyin and flags.
 */
package com.kuaishou.client;

/**
 * 本地城市列表（定位时按城市名匹配）
 */
public class CityList {

    /**
     * id and areaCode are JSON strings, so "010" keeps its leading zero; provinceId, lon, lat,
     * state and hotState are numbers.
     */
    public String cityListJson = "["
            + "{\"id\":\"1\",\"name\":\"北京市\",\"provinceId\":1,\"lon\":116.404,\"lat\":39.915,\"areaCode\":\"010\",\"state\":1,\"pinyin\":\"beijing\",\"hotState\":1},"
            + "{\"id\":\"2\",\"name\":\"上海市\",\"provinceId\":2,\"lon\":121.473,\"lat\":31.230,\"areaCode\":\"021\",\"state\":1,\"pinyin\":\"shanghai\",\"hotState\":1},"
            + "{\"id\":\"3\",\"name\":\"广州市\",\"provinceId\":19,\"lon\":113.264,\"lat\":23.129,\"areaCode\":\"020\",\"state\":1,\"pinyin\":\"guangzhou\",\"hotState\":0},"
            + "{\"id\":\"4\",\"name\":\"深圳市\",\"provinceId\":19,\"lon\":114.057,\"lat\":22.543,\"areaCode\":\"0755\",\"state\":1,\"pinyin\":\"shenzhen\",\"hotState\":0}"
            + "]";
}
