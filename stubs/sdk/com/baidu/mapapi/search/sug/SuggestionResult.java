/*
 * Stand-in for the Baidu search SDK: the answer to a suggestion query.
 */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class SuggestionResult extends SearchResult {

    /**
     * Lacks the pt and uid fields of Baidu's SuggestionInfo.
     */
    public static class SuggestionInfo {

        public String key;
        public String city;
        public String district;
    }

    private final List<SuggestionInfo> suggestions;

    SuggestionResult(List<SuggestionInfo> suggestions) {
        this.suggestions = suggestions;
    }

    public List<SuggestionInfo> getAllSuggestions() {
        return suggestions;
    }
}
