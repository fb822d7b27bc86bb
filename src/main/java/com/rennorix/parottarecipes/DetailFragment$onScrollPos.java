package com.rennorix.parottarecipes;

/**
 * Lets the host activity react to scrolling and to bottom sheet changes.
 */
public interface DetailFragment$onScrollPos {

    /**
     * Shown callers pass 2 on scrolling down or when the bottom sheet opens or hides, and 1 on
     * scrolling up.
     */
    public void setScrollMode(int id);

}
