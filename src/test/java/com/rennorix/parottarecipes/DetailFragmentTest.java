/*
 * Exercises DetailFragment after a home list row is tapped. It checks the title, minutes,
 * instructions and colours, the strip of other recipes, the ViewPager slideshow and the stored
 * last position. It also covers the popup items Bookmark, Notes, Search and Video, the notes
 * sheet, sharing, scroll-driven Menu button visibility and copying on long press. Helpers read
 * views of the fragment that openRecipe stores in detail, and they pick popup items by title. As
 * the asserts show, the list holds five recipes in the order Plain Parotta, Egg Parotta, Egg
 * Curry, Chicken Salna, Kothu Parotta with Egg.
 */
package com.rennorix.parottarecipes;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailFragmentTest extends AppTest {

    private View view(int id) {
        return detail.getView().findViewById(id);
    }

    private int color(int id) {
        return ((ColorDrawable) view(id).getBackground()).getColor();
    }

    private List<String> strip() {
        List<String> names = new ArrayList<>();
        // Reads the adapter's models rather than its rows, so items scrolled off screen count too.
        for (HomeModel model : ((DetailAdapter) ((RecyclerView) view(R.id.my_recycler_view)).getAdapter()).models) {
            names.add(model.mName);
        }
        return names;
    }

    private void menu(String item) {
        // The tap broadcasts "hide", which DetailFragment turns into its popup; choose then picks
        // from the newest window.
        MainActivity.menuAnchor.performClick();
        idle();
        choose(item);
    }

    private void notesMenu(String item) {
        // The dot image opens the notes sheet's own popup, with items such as Save and Delete.
        view(R.id.mDotImg).performClick();
        idle();
        choose(item);
    }

    @Test
    public void openingShowsTheRecipeTheOtherRecipesAndItsPage() {
        openRecipe(1);
        assertEquals("Egg Parotta", text(detail.getView(), R.id.mRTitle));
        assertEquals("30 நிமிடங்கள்", text(detail.getView(), R.id.mMin));
        assertTrue(text(detail.getView(), R.id.mIntroText).startsWith("Make plain parotta dough."));
        assertEquals(Color.parseColor("#3F51B5"), color(R.id.mRecipeLayout));
        assertEquals(Color.parseColor("#FF9800"), color(R.id.mDetailTopBar));
        // The strip holds every recipe but the open one, in list order.
        assertEquals(Arrays.asList("Plain Parotta", "Egg Curry", "Chicken Salna", "Kothu Parotta with Egg"), strip());
        assertEquals(1, ((ViewPager) view(R.id.pager)).getCurrentItem());
        // Opening row 1 leaves mLastPos at 2, which equals Egg Parotta's RecipeId rather than its
        // row.
        assertEquals(2, lastPosition());
        assertEquals(View.VISIBLE, MainActivity.menuAnchor.getVisibility());
    }

    @Test
    public void tappingTheStripSwapsInTheRecipeShownBefore() {
        openRecipe(1);
        RecyclerView strip = (RecyclerView) view(R.id.my_recycler_view);
        row(strip, 1).performClick();
        idle();
        assertEquals("Egg Curry", text(detail.getView(), R.id.mRTitle));
        // The tapped recipe leaves the strip and the one shown before is appended at its end.
        assertEquals(Arrays.asList("Plain Parotta", "Chicken Salna", "Kothu Parotta with Egg", "Egg Parotta"), strip());
        assertEquals(3, lastPosition());
    }

    @Test
    public void tappingASlideShowsItsRecipeAndKeepsTheLastPosition() {
        openRecipe(1);
        ViewPager pager = (ViewPager) view(R.id.pager);
        // The pager keeps only the pages it has created, so the slide is found by title, not by
        // index.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (text(pager.getChildAt(i), R.id.mTitleOfRecipe).equals("Egg Curry")) {
                pager.getChildAt(i).performClick();
            }
        }
        idle();
        assertEquals("Egg Curry", text(detail.getView(), R.id.mRTitle));
        assertEquals(2, pager.getCurrentItem());
        // The slide tap moves the pager to page 2 but leaves mLastPos at the 2 set on opening,
        // unlike a strip tap.
        assertEquals(2, lastPosition());
    }

    @Test
    public void slideshowGoesBackToTheFirstPageAfterTheLastAndStops() {
        openRecipe(3);
        ViewPager pager = (ViewPager) view(R.id.pager);
        // Runs the slide step by hand: three runs give pages 3, 4 and then 0, and after that wrap
        // the timer is cancelled.
        detail.slideRunnable.run();
        assertEquals(3, pager.getCurrentItem());
        detail.slideRunnable.run();
        assertEquals(4, pager.getCurrentItem());
        detail.slideRunnable.run();
        assertEquals(0, pager.getCurrentItem());
        assertStopped(detail.slideTimer);
    }

    /**
     * A cancelled java.util.Timer throws IllegalStateException on schedule; a live one accepts the
     * no-op task, so the AssertionError is raised and not caught.
     */
    private static void assertStopped(Timer timer) {
        try {
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1);
            throw new AssertionError("the slideshow's timer still runs");
        } catch (IllegalStateException cancelled) {
            // the timer was cancelled
        }
    }

    @Test
    public void leavingStopsTheSlideshowAndComingBackOpensOneMenu() {
        openRecipe(1);
        Timer first = detail.slideTimer;
        // Stopping and restarting must cancel the first timer, and afterwards a single Menu tap
        // must add exactly one window, so one popup opens rather than one per registration.
        controller.pause().stop().restart().start().resume();
        idle();
        assertStopped(first);
        int windows = windows().size();
        MainActivity.menuAnchor.performClick();
        idle();
        assertEquals(windows + 1, windows().size());

        activity.onBackPressed();
        idle();
        // Back removes the detail screen, which must cancel whichever slideshow timer it holds at
        // that time.
        assertStopped(detail.slideTimer);
    }

    @Test
    public void shareSendsTheTitleAndMinutes() {
        openRecipe(1);
        view(R.id.mShare).performClick();
        // shareRecipe wraps the send intent in a chooser, so the real share intent sits in
        // EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("Egg Parotta - 30 நிமிடங்கள்", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void bookmarkingTwiceStoresOnce() {
        openRecipe(1);
        menu("Bookmark");
        assertEquals("Bookmarked successfully !...", ShadowToast.getTextOfLatestToast());
        menu("Bookmark");
        // The second tap finds the bookmark already stored and shows a different toast instead of
        // adding a row.
        assertEquals("Bookmark Already exist!...", ShadowToast.getTextOfLatestToast());
        assertEquals(1, detail.databaseUtil.getAllBookmarks().size());
    }

    @Test
    public void noteIsSavedThenDeletedAndHidingTheSheetHidesTheKeyboard() {
        openRecipe(1);
        menu("Notes");
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, DetailFragment.bottomSheet.getState());
        assertEquals("\"Egg Parotta\"", text(detail.getView(), R.id.bottomSheetHeading));
        EditText note = (EditText) view(R.id.mNoteText);
        note.setText("Less oil");
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(note, 0);
        // Made visible beforehand so that the Save step hiding it can be seen.
        MainActivity.menuAnchor.setVisibility(View.VISIBLE);

        notesMenu("Save");
        assertEquals(BottomSheetBehavior.STATE_HIDDEN, DetailFragment.bottomSheet.getState());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        assertEquals(View.GONE, MainActivity.menuAnchor.getVisibility());
        List<NotesModel> notes = detail.databaseUtil.getAllNotes();
        assertEquals(1, notes.size());
        NotesModel saved = notes.get(0);
        // The note keeps RecipeId 2 and the title, with the mRcolor and mNotes defaults as its two
        // colours.
        assertEquals(Arrays.asList("2", "Egg Parotta", "#FF9800", "#FFF59D", "Less oil"),
                Arrays.asList("" + saved.id, saved.mName, saved.color, saved.colorSecondary, saved.content));

        menu("Notes");
        notesMenu("Delete");
        assertEquals(0, detail.databaseUtil.getAllNotes().size());
    }

    @Test
    public void webActionsLoadTheTitleOnlyWithANetwork() {
        openRecipe(1);
        menu("Search");
        // The title is appended to the query as it is, space unencoded, and the sheet stays
        // collapsed with the web view shown instead of the note card.
        assertEquals("https://www.google.com/search?q=Egg Parotta", shadowOf((android.webkit.WebView) view(R.id.webview)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, view(R.id.mBottom_WebView).getVisibility());
        assertEquals(View.GONE, view(R.id.mBottom_card_view).getVisibility());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, DetailFragment.bottomSheet.getState());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isNetworkAvailable is false, so Video only toasts and the last
        // loaded URL stays the Search one.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        menu("Video");
        assertEquals("No network!...", ShadowToast.getTextOfLatestToast());
        assertEquals("https://www.google.com/search?q=Egg Parotta", shadowOf((android.webkit.WebView) view(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void scrollingDownHidesTheMenuButtonAndUpShowsIt() {
        openRecipe(1);
        CustomScrollView scroll = (CustomScrollView) view(R.id.mNestedView);
        // Scrolling down to 200 hides the Menu button through MainActivity.setScrollMode, and
        // scrolling back up to 100 shows it.
        scroll.scrollTo(0, 200);
        assertEquals(View.GONE, MainActivity.menuAnchor.getVisibility());
        scroll.scrollTo(0, 100);
        assertEquals(View.VISIBLE, MainActivity.menuAnchor.getVisibility());
    }

    @Test
    public void longPressOnTheInstructionsCopiesThem() {
        openRecipe(1);
        view(R.id.mIntroText).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard gets the shown text of the instructions, not the HTML held in the "ins"
        // argument.
        assertEquals(text(detail.getView(), R.id.mIntroText), clipboard.getText().toString());
    }
}
