package com.quarenex.perfectdoc.home.model;

/**
 * Holds the search result item
 */
public class SearchResultItem {
    /**
     * id
     */
    public String tid;
    /**
     * 经验
     */
    public String title;
}
