package com.rennorix.parottarecipes;

/**
 * A note row: the recipe's _id and name, the two colours it was saved with and its text.
 */
public class NotesModel {
    int id;
    String mName;
    String color;
    String colorSecondary;
    String content;
}
