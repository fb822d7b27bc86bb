/*
 * Checks that a fresh start fills the home list with the five recipes of the database, Plain
 * Parotta first.
 */
package com.rennorix.parottarecipes;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MainActivityTest extends AppTest {

    @Test
    public void startShowsTheRecipesOfTheAssetDatabase() {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("Plain Parotta", text(row(list, 0), R.id.gridText));
    }
}
