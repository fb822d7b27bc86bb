/*
 * Hosts the searchable recipe list. Each onStart opens the recipe database, looks up the views,
 * adds stored search history as suggestions, builds the adapter and registers a local broadcast
 * receiver. onStop unregisters that receiver and closes the database, so the two methods work as a
 * pair. A term from the search box or a broadcast filters the adapter, and an empty term reloads
 * the list from the database. Submitted searches are saved to the search table and later shown
 * again as history suggestions, and voice results come back through onActivityResult into the
 * search box.
 */
package com.rennorix.parottarecipes;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quinny898.library.persistentsearch.SearchBox;
import com.quinny898.library.persistentsearch.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * Holds the list that setupRecycler last loaded from the database; each reload replaces it.
     */
    private List<HomeModel> recipes;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    DatabaseUtil databaseUtil;
    HomeAdapter adapter;
    private View toolbar;
    private SearchBox searchBox;
    /**
     * Assigned in onStart only when the host activity implements onMenuOpen.
     */
    public onMenuOpen menuOpenListener;
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {

        // Read in onStart, when the fragment is attached, and then used for preferences, the
        // adapter and the listener cast.
        mContext = getActivity();

        if(mContext instanceof onMenuOpen){
            menuOpenListener = (onMenuOpen) mContext;
        }

        // The database must exist before it is opened. An exception here is only printed, and
        // setup continues.
        try {
            databaseUtil = new DatabaseUtil(getActivity());
            databaseUtil.ensureDatabaseExists();
            databaseUtil.openDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This is the view returned by onCreateView. Every lookup below runs again on each start.
        View myView = getView();

        recyclerView = myView.findViewById(R.id.my_recycler_view);
        toolbar = myView.findViewById(R.id.mToolbar);
        layoutManager = new LinearLayoutManager(getActivity());

        recyclerView.setLayoutManager(layoutManager);
        searchBox = myView.findViewById(R.id.searchbox);

        // The toolbar colour is a preference string under "mTcolor", parsed on each start.
        toolbar.setBackgroundColor(Color.parseColor(Util.SharedPreferenceUtility.getInstance(mContext).getString("mTcolor")));

        searchBox.setFilterTouchesWhenObscured(true);
        searchBox.setFitsSystemWindows(true);

        // Called before the listeners are set, so earlier searches are already suggestions when
        // the box first shows.
        loadSearchHistory();

        searchBox.setMenuListener(new SearchBox.MenuListener() {
            @Override
            public void onMenuClick() {
                // The menu button only forwards to the host's listener.
                menuOpenListener.onMenuOpened();
            }
        });

        // onSearch stores its string as a new row in the search table under column sData.
        searchBox.setSearchListener(new SearchBox.SearchListener() {
            @Override
            public void onSearch(String s) {
                try {
                    ContentValues values = new ContentValues();
                    values.put("sData", s);
                    // Each submitted string becomes a new row, so repeated searches store repeated
                    // rows.
                    databaseUtil.database.insert("search", null, values);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSearchTermChanged(String searchTerm) {

                // A non-empty term filters the current adapter. An empty term rebuilds the adapter
                // from the database.
                if (searchTerm.length() > 0) {
                    adapter.getFilter().filter(searchTerm);
                } else {
                    // Rebuilding replaces the adapter. The new adapter's full list is a fresh
                    // query, so earlier filtering is dropped.
                    setupRecycler();
                }

            }

            @Override
            public void onSearchOpened() {
                // Re-reading on each open brings in searches saved since the last load.
                loadSearchHistory();
            }
        });

        // Needs databaseUtil and recyclerView, which are both set earlier in this method.
        setupRecycler();
        // the search box keeps a reference to its host fragment
        searchBox.enableVoiceRecognition(this);
        searchBox.setLogoText("Recipes");

        // Search terms also arrive as local broadcasts named "custom-event-name", with the term in
        // the "message" extra. The receiver is unregistered in onStop.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("custom-event-name"));

        super.onStart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        // The receiver comes off before the database closes, so a broadcast arriving during stop
        // cannot reach setupRecycler with the database already closed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        databaseUtil.close();
        super.onStop();
    }

    void loadSearchHistory(){
        try {
            List<String> history = new ArrayList<>();
            // id DESC puts the newest searches first; column index 1 of each row is taken as the
            // suggestion text.
            Cursor cursor = databaseUtil.database.rawQuery("SELECT  * FROM search ORDER BY id DESC", null);
            if (cursor.moveToFirst()) {
                do {
                    history.add(cursor.getString(1));
                } while (cursor.moveToNext());
            }
            cursor.close();

            // A string is added only when getSearchables().contains does not already report it, so
            // reloading on every open does not re-add entries that compare equal.
            if(history.size() > 0){
                for (int i = 0; i < history.size(); i++) {
                    SearchResult result = new SearchResult(history.get(i),getResources().getDrawable(R.drawable.ic_history));
                    if (!searchBox.getSearchables().contains(result)) {
                        searchBox.getSearchables().add(result);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int request_code, int result_code, Intent intent) {
        // result of the speech recognizer
        if (request_code == 1234 && result_code == Activity.RESULT_OK) {
            ArrayList<String> matches = intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            String match = matches.get(0);
            searchBox.populateEditText(match);
        }
        super.onActivityResult(request_code, result_code, intent);
    }

    /**
     * Re-queries every recipe and installs a new adapter on each call, rather than updating the
     * old one.
     */
    void setupRecycler(){

        recipes = databaseUtil.getAllRecipes();
        adapter = new HomeAdapter(mContext, recipes);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views ready to reattach without rebinding.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(adapter);

    }


    /**
     * Applies the same rule as onSearchTermChanged to the broadcast's "message" extra: a non-empty
     * term filters, and an empty term reloads.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          String searchTerm = intent.getStringExtra("message");
            if (searchTerm.length() > 0) {
                adapter.getFilter().filter(searchTerm);
            } else {
                setupRecycler();
            }
        }
    };

    /**
     * Implemented by the host activity to respond to the search box's menu button.
     */
    public interface onMenuOpen{
        void onMenuOpened();
    }

}
