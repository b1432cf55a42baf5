/*
 * Pairs a row type with its text. SearchAdapter uses the type to choose how a row is styled. Both
 * fields are public and can be changed after construction, and toString prints both.
 */
package com.pelnevex.book.zone.search;

public final class SearchData {

    // Field
    ////////////////////////////////////////////////////////////////////////
    public int type;
    public String keyword;

    // Constructor
    ///////////////////////////////////////////////////////////////////////
    public SearchData(int type, String keyword) {
        this.type = type;
        this.keyword = keyword;
    }

    // Method
    /////////////////////////////////////////////////////////////////////////
    @Override
    public final String toString() {
        return "SearchData [type=" + type + ", keyword=" + keyword + "]";
    }
}
