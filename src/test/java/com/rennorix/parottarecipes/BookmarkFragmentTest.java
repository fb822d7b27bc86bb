/*
 * Tests the bookmark screen reached through the menu sheet. It covers opening the sheet from the
 * search box, dismissing it by hiding its bottom sheet, and the empty state when nothing is
 * bookmarked. It also checks that a bookmark made from the detail screen's popup is listed and
 * opens its recipe. openBookmarks finds the sheet's Bookmarks button by its text and returns the
 * view of whatever fragment then fills the container.
 */
package com.rennorix.parottarecipes;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quinny898.library.persistentsearch.SearchBox;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class BookmarkFragmentTest extends AppTest {

    private BottomSheetFragment openMenuSheet() {
        SearchBox box = activity.findViewById(R.id.searchbox);
        // The search box's first child is its menu button, and its tap ends in
        // MainActivity.onMenuOpened, which shows the sheet under the tag "menu".
        box.getChildAt(0).performClick();
        idle();
        return (BottomSheetFragment) activity.getSupportFragmentManager().findFragmentByTag("menu");
    }

    private View openBookmarks() {
        BottomSheetFragment sheet = openMenuSheet();
        ArrayList<View> buttons = new ArrayList<>();
        sheet.getDialog().getWindow().getDecorView().findViewsWithText(buttons, "Bookmarks", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        idle();
        // The sheet must already be gone, since showBookmarks dismisses it before switching
        // screens.
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    @Test
    public void menuSheetOpensFromTheSearchBoxAndHidingItDismissesIt() {
        BottomSheetFragment sheet = openMenuSheet();
        View bottomSheet = sheet.getDialog().findViewById(android.support.design.R.id.design_bottom_sheet);
        // A bottom sheet dialog dismisses itself when its sheet reaches STATE_HIDDEN, which also
        // removes the fragment tagged "menu".
        BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_HIDDEN);
        idle();
        assertFalse(sheet.getDialog() != null && sheet.getDialog().isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("menu"));
    }

    @Test
    public void withNoBookmarksTheEmptyTextShows() {
        View screen = openBookmarks();
        assertEquals(View.GONE, screen.findViewById(R.id.my_recycler_view).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(android.R.id.text1).getVisibility());
        // #3F51B5 is the mTcolor default that MainActivity writes on first run.
        assertEquals(Color.parseColor("#3F51B5"), ((ColorDrawable) screen.findViewById(R.id.mDetailTopBar).getBackground()).getColor());
    }

    @Test
    public void bookmarkMadeOnTheDetailScreenIsListedAndOpensTheRecipe() {
        // Home row 2 is Egg Curry, whose _id is 3, as the asserts below expect.
        openRecipe(2);
        MainActivity.menuAnchor.performClick();
        idle();
        choose("Bookmark");
        // Back pops the detail screen so HomeFragment's search box can open the sheet again.
        activity.onBackPressed();
        idle();

        View screen = openBookmarks();
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(android.R.id.text1).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("3", text(row(list, 0), R.id.listTextId));
        assertEquals("Egg Curry", text(row(list, 0), R.id.listText));

        row(list, 0).performClick();
        idle();
        detail = (DetailFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals("Egg Curry", text(detail.getView(), R.id.mRTitle));
        // The row tap goes through MainActivity.onItemClick, which reloads recipe 3 from the
        // database.
        assertEquals(3, detail.getArguments().getInt("RecipeId"));
    }
}
