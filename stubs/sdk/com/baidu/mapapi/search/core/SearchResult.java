/*
 * Stand-in for the Baidu search SDK: what every search answer has, its error code.
 */
package com.baidu.mapapi.search.core;

public class SearchResult {

    /**
     * Only two of Baidu's many error codes.
     */
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.NO_ERROR;
}
