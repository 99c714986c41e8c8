package com.zenlador.ui.callback;

/**
 * A page of the search results that searches again when the keyword changes.
 */
public interface SearchCallback {

    /**
     * q is the new keyword; the page searches again with it.
     */
    void onKeywordChanged(String q);
}
