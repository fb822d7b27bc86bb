package com.rennorix.parottarecipes;

/**
 * Receives a tap on a recipe in the detail strip.
 */
public interface DetailAdapter$onGridClicked {

    /**
     * A last of 0 asks the receiver to save recipeId as the last position. The recipeUrl value is
     * shown as the instructions text.
     */
    public void onGridItemClicked(int recipeId, String recipeUrl, String recipeImage, String recipeDuration, String recipeName, int last);
}
