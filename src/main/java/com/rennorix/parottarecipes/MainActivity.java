/*
 * Runs the app's single fragment container. It starts with HomeFragment, then swaps in
 * DetailFragment when a list or bookmark row is tapped and BookmarkFragment from the menu sheet,
 * putting each on the back stack. On first run it writes default preferences. menuAnchor is a
 * static field shared with DetailFragment. Back stack changes and setScrollMode set whether it
 * shows, and a tap on it sends a local "hide" broadcast.
 */
package com.rennorix.parottarecipes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * The start: hosts the recipe list, the detail and bookmark screens and the detail screen's Menu
 * button.
 */
public class MainActivity extends AppCompatActivity implements HomeAdapter.IClicked, BookmarkAdapter.onBookmarkClick,
        HomeFragment.onMenuOpen, DetailFragment.onScrollPos {

    /**
     * DetailFragment anchors its navigation popup on this button.
     */
    public static View menuAnchor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The image path prefix and the colours that every screen reads.
        Util.SharedPreferenceUtility utility = Util.SharedPreferenceUtility.getInstance(this);
        // "lakshya" marks that the defaults were written, so later launches leave the stored
        // values alone; commit() writes them at once, before HomeFragment is added below.
        if (!utility.preferences.contains("lakshya")) {
            utility.editor.putString("lakshya", "file:///android_asset/");
            utility.editor.putString("mTcolor", "#3F51B5");
            utility.editor.putString("mRcolor", "#FF9800");
            utility.editor.putString("mNotes", "#FFF59D");
            utility.editor.commit();
        }

        // Reassigned on every onCreate, so after recreation the static field refers to this
        // activity's button.
        menuAnchor = findViewById(R.id.menuAnchor);
        menuAnchor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // DetailFragment's receiver opens the navigation popup on "hide".
                Intent intent = new Intent("custom-event-name");
                intent.putExtra("message", "hide");
                LocalBroadcastManager.getInstance(MainActivity.this).sendBroadcast(intent);
            }
        });

        // The Menu button shows only while a DetailFragment is on screen.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Reads the fragment left on top after the change, so popping back to HomeFragment
                // or opening BookmarkFragment hides the button.
                boolean detail = getSupportFragmentManager().findFragmentById(R.id.container) instanceof DetailFragment;
                menuAnchor.setVisibility(detail ? View.VISIBLE : View.GONE);
            }
        });

        // On recreation the fragment manager restores the container itself; adding here again
        // would put a second HomeFragment on top.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new HomeFragment()).commit();
        }
    }

    @Override
    public void onItemClicked(int recipeId, View v, String instructions, String image, String duration, String title) {
        Bundle arguments = new Bundle();
        arguments.putInt("RecipeId", recipeId);
        arguments.putString("ins", instructions);
        arguments.putString("duration", duration);
        arguments.putString("title", title);
        DetailFragment fragment = new DetailFragment();
        fragment.setArguments(arguments);
        // Back pops this transaction and shows the previous screen again; the image argument is
        // not passed on to the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    @Override
    public void onItemClick(int recipeId, View v) {
        // The database must exist and be open before the query, and it is closed before the screen
        // changes; only the first row returned for the id is used.
        DatabaseUtil databaseUtil = new DatabaseUtil(this);
        databaseUtil.ensureDatabaseExists();
        databaseUtil.openDatabase();
        HomeModel model = databaseUtil.getRecipesById(recipeId).get(0);
        databaseUtil.close();
        onItemClicked(model.id, v, model.instructions, Constants.getImagePath(this, model.imageUrl), model.duration, model.mName);
    }

    @Override
    public void onMenuOpened() {
        // The tag "menu" is how showBookmarks and the tests find this sheet again.
        new BottomSheetFragment().show(getSupportFragmentManager(), "menu");
    }

    /**
     * The "Bookmarks" button of content_bottom_sheet.
     */
    public void showBookmarks(View v) {
        ((BottomSheetFragment) getSupportFragmentManager().findFragmentByTag("menu")).dismiss();
        // Runs after the sheet tagged "menu" has been dismissed, and expects that sheet to be
        // there.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, new BookmarkFragment()).addToBackStack(null).commit();
    }

    @Override
    public void setScrollMode(int mode) {
        // Mode 1 shows the Menu button and any other value hides it.
        menuAnchor.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
    }
}
