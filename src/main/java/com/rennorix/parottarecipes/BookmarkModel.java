package com.rennorix.parottarecipes;

/**
 * A bookmark row: the recipe's _id and name.
 */
public class BookmarkModel {
    int id;
    String mName;
}
