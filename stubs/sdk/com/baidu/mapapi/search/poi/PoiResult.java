/*
 * Stand-in for the Baidu search SDK: the answer to a POI search.
 */
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiResult extends SearchResult {
}
