/*
 * Drives HomeFragment through its SearchBox and recipe list. It covers what a row shows and what
 * opening it passes on, and filtering by typed text or by a local broadcast term. It also checks
 * the sent searches offered when the field gains focus and the voice search result. The SearchBox
 * children are a Menu button, a logo TextView, the AutoCompleteTextView field and a Mic button, in
 * that order. Filtering finishes on the main looper after a worker thread, so typing and
 * broadcasts are followed by settle before rows are read.
 */
package com.rennorix.parottarecipes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;

import com.quinny898.library.persistentsearch.SearchBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class HomeFragmentTest extends AppTest {

    private RecyclerView list() {
        return activity.findViewById(R.id.my_recycler_view);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            names.add(text(row(list(), i), R.id.gridText));
        }
        return names;
    }

    private View searchBoxChild(Class<?> type, int index) {
        SearchBox box = activity.findViewById(R.id.searchbox);
        for (int i = 0; i < box.getChildCount(); i++) {
            // index counts down only on matching children, so Button with index 1 gives the second
            // button, the Mic after the Menu button.
            if (type.isInstance(box.getChildAt(i)) && index-- == 0) {
                return box.getChildAt(i);
            }
        }
        return null;
    }

    private AutoCompleteTextView field() {
        return (AutoCompleteTextView) searchBoxChild(AutoCompleteTextView.class, 0);
    }

    private void type(String text) throws InterruptedException {
        field().setText(text);
        // setText fires afterTextChanged, which passes the term on as onSearchTermChanged; settle
        // waits for the filtered list.
        settle();
    }

    private void send(String text) throws InterruptedException {
        type(text);
        // IME_ACTION_SEARCH reaches the field's editor listener, which calls onSearch with the
        // field's text.
        field().onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private List<String> suggestionsWhenOpened() {
        // Clearing and then requesting focus fires the focus listener again, which rebuilds the
        // drop-down from the stored searchables.
        field().clearFocus();
        field().requestFocus();
        idle();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < field().getAdapter().getCount(); i++) {
            titles.add(field().getAdapter().getItem(i).toString());
        }
        return titles;
    }

    @Test
    public void rowShowsTheRecipeAndTappingItOpensItsDetail() {
        View row = row(list(), 1);
        assertEquals("Egg Parotta", text(row, R.id.gridText));
        assertEquals("Parotta", text(row, R.id.mType));
        // The row appends a short suffix to the minutes, so "30" shows as "30நி".
        assertEquals("30நி", text(row, R.id.mDuration));
        ImageView image = row.findViewById(R.id.mLink);
        assertEquals(R.drawable.dummy, shadowOf(image.getDrawable()).getCreatedFromResId());

        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(field(), 0);
        openRecipe(1);
        // Opening a recipe hides the keyboard shown just before.
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
        Bundle arguments = detail.getArguments();
        assertEquals(2, arguments.getInt("RecipeId"));
        assertEquals("Egg Parotta", arguments.getString("title"));
        assertEquals("30", arguments.getString("duration"));
        // "ins" holds the instructions as HTML; its first 32 characters are the opening paragraph.
        assertEquals("<p>Make plain parotta dough.</p>", arguments.getString("ins").substring(0, 32));
    }

    @Test
    public void typingKeepsNamesStartingWithTheTextDeletingWidensAndEmptyReloads() throws Exception {
        // Matching is a case-insensitive prefix on the name, and each term filters the full list.
        // "EGG" keeps two recipes, "egg c" keeps one, going back to "egg" brings Egg Parotta back,
        // and an empty term reloads all five.
        type("EGG");
        assertEquals(Arrays.asList("Egg Parotta", "Egg Curry"), names());
        type("egg c");
        assertEquals(Arrays.asList("Egg Curry"), names());
        type("egg");
        assertEquals(Arrays.asList("Egg Parotta", "Egg Curry"), names());
        type("");
        assertEquals(5, list().getAdapter().getItemCount());
    }

    @Test
    public void broadcastTermFiltersAndEmptyTermReloads() throws Exception {
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(activity);
        // Uses the same action MainActivity sends for "hide", here carrying a search term;
        // "chicken" matches Chicken Salna alone.
        broadcasts.sendBroadcast(new Intent("custom-event-name").putExtra("message", "chicken"));
        settle();
        assertEquals(Arrays.asList("Chicken Salna"), names());
        broadcasts.sendBroadcast(new Intent("custom-event-name").putExtra("message", ""));
        settle();
        assertEquals(5, list().getAdapter().getItemCount());
    }

    @Test
    public void sentSearchesAreOfferedNewestFirstEachOnce() throws Exception {
        send("egg");
        send("curry");
        send("egg");
        // Sending egg, curry, egg stores each term once with the newest first, and the second read
        // shows that refocusing adds no entries.
        assertEquals(Arrays.asList("egg", "curry"), suggestionsWhenOpened());
        assertEquals(Arrays.asList("egg", "curry"), suggestionsWhenOpened());
    }

    @Test
    public void voiceResultFillsTheBoxFiltersAndIsStored() throws Exception {
        searchBoxChild(Button.class, 1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        // A request started from a support fragment carries the fragment's index in the upper 16
        // bits, so masking with 0xffff gives back 1234.
        assertEquals(1234, started.requestCode & 0xffff);

        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(" egg curry ", "egg")));
        // Only the first result is used: " egg curry " is trimmed, filters to Egg Curry and
        // becomes the only stored search.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, result);
        settle();
        assertEquals("egg curry", field().getText().toString());
        assertEquals(Arrays.asList("Egg Curry"), names());
        assertEquals(Arrays.asList("egg curry"), suggestionsWhenOpened());
    }
}
