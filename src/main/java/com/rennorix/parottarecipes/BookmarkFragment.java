/*
 * Shows the saved bookmarks as a vertical list and reloads them from the database each time the
 * fragment starts. onStart builds a DatabaseUtil, copying the bundled database if it is absent,
 * and opens it. It then tints the top bar from the "mTcolor" preference, puts a BookmarkAdapter
 * over the rows, and shows either the list or an empty-state text; onStop closes the database. The
 * activity is the adapter's context, so row clicks reach it only if it implements
 * BookmarkAdapter.onBookmarkClick.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public class BookmarkFragment extends Fragment {

    private Context mContext;
    private List<BookmarkModel> bookmarks;
    private RecyclerView.LayoutManager layoutManager;
    private BookmarkAdapter adapter;
    private DatabaseUtil databaseUtil;
    private TextView emptyText;
    private RecyclerView recyclerView;
    private RelativeLayout topBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bookmark_frag, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The list is rebuilt on every start, so bookmarks added elsewhere appear on return. Each
     * start also creates and opens a new DatabaseUtil, which onStop closes.
     */
    @Override
    public void onStart() {
        mContext = getActivity();
        databaseUtil = new DatabaseUtil(getActivity());
        // This must run before openDatabase, which opens the file at the data-directory path but
        // does not create it.
        databaseUtil.ensureDatabaseExists();
        databaseUtil.openDatabase();

        // getView is not null here, because onCreateView returned the inflated layout before
        // onStart runs.
        View rootView = getView();
        recyclerView = rootView.findViewById(R.id.my_recycler_view);
        topBar = rootView.findViewById(R.id.mDetailTopBar);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        emptyText = rootView.findViewById(android.R.id.text1);

        // The stored value must be a colour string that Color.parseColor accepts, such as
        // "#FF5722", or parseColor throws.
        topBar.setBackgroundColor(Color.parseColor(Util.SharedPreferenceUtility.getInstance(mContext).getString("mTcolor")));

        bookmarks = databaseUtil.getAllBookmarks();
        adapter = new BookmarkAdapter(mContext, bookmarks);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setAdapter(adapter);

        // Both visibilities are set on every start, because onStart runs again and the list may
        // have gone from empty to filled or back.
        if (bookmarks.isEmpty()){
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }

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
        // Pairs with the open in onStart, so each start/stop cycle opens and closes exactly one
        // DatabaseUtil.
        databaseUtil.close();
        super.onStop();
    }
}
