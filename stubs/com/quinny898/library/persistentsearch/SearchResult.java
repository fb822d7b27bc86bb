/*
 * Stand-in for the persistent search library's SearchResult, which no registry serves: a
 * suggestion of the search box, written from HomeFragment's calls. Two results are equal when
 * their titles are.
 */
package com.quinny898.library.persistentsearch;

import android.graphics.drawable.Drawable;

public class SearchResult {
    public String title;
    public Drawable icon;

    public SearchResult(String title, Drawable icon) {
        this.title = title;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SearchResult && title.equals(((SearchResult) o).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }

    @Override
    public String toString() {
        return title;
    }
}
