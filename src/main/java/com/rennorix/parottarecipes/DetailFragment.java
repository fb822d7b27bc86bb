/*
 * Shows one recipe's instructions, duration and title beside a strip of the other recipes, an
 * image pager that advances on a timer, and a bottom sheet holding either a note editor or a web
 * view. The recipe comes from the arguments in onCreateView. It is replaced when either adapter
 * reports a click through onGridItemClicked, which rebinds the text and records the id under
 * "mLastPos". onStart builds the views, database connection, timer and broadcast registration on
 * every start. onStop releases the timer, database and registration, and onDestroy tears down the
 * web view. A local broadcast with message "hide" opens the bookmark, notes and web lookup menu.
 */
package com.rennorix.parottarecipes;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the listener for both card adapters, the scroll view and the share button, and all of
 * them feed the fields below, which hold the recipe on screen.
 */
public class DetailFragment extends Fragment implements View.OnClickListener, CustomScrollView.CustomScrollViewListener,DetailAdapter.onGridClicked,ImageLoadAdapter.onGridClicked{

    private RelativeLayout topBar;
    /**
     * Static, and reassigned on every onStart, so it refers to the sheet of the most recently
     * started instance.
     */
    public static BottomSheetBehavior<View> bottomSheet;
    private TextView introText;
    private TextView minText;
    private TextView titleText;
    TextView headingText;
    private ImageView shareButton;
    private ImageView dotImage;
    /**
     * Id of the recipe on screen. The pager and the strip treat id n as position n-1, so recipe 1
     * is pager page 0.
     */
    int recipeId;
    private String instructions;
    private String duration;
    String title;
    EditText noteText;
    private RelativeLayout recipeLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout addNoteLayout;
    Context mContext;
    /**
     * Set in onStart only when the hosting activity implements onScrollPos.
     */
    onScrollPos scrollListener;
    static ViewPager pager;
    /**
     * Static and shared by every instance. It starts at -1, and onStart sets it to recipeId-1
     * before the slide timer begins.
     */
    static int currentPage = -1;
    Handler handler;
    Runnable slideRunnable;
    Timer slideTimer;
    List<HomeModel> recipes;
    private RecyclerView recyclerView;
    private DetailAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Last state passed to the bottom sheet callback, kept for onSlide to compare against.
     */
    int sheetState;
    WebView webView;
    CardView bottomCard;
    CardView webViewCard;
    DatabaseUtil databaseUtil;

    /**
     * The code passes 2 on downward scrolls and bottom sheet actions, and 1 on other scrolls.
     */
    public interface onScrollPos {

        public void setScrollMode(int mode);

    }

    /**
     * Registered for "custom-event-name" in onStart and removed in onStop. Only a message extra
     * equal to "hide", ignoring case, builds and shows the menu anchored to
     * MainActivity.menuAnchor. Every message is logged.
     */
    private BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            if(message.equalsIgnoreCase("hide")) {

                PopupMenu popup = new PopupMenu(mContext, MainActivity.menuAnchor);
                popup.getMenuInflater().inflate(R.menu.navigation, popup.getMenu());
                popup.setGravity(Gravity.RIGHT);
                // Reflection reaches the popup helper to force item icons. getDeclaredField throws
                // if no field of this name exists, and the popup then shows without icons.
                try {
                    // Getting the popup using reflection.
                    Field popUp = PopupMenu.class.getDeclaredField("mPopup");
                    popUp.setAccessible(true);
                    Object menuPopupHelper = popUp.get(popup);
                    Method setForceIcons = menuPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.bookmark:
                                // The isBookmarked check keeps a second row for the same recipeId
                                // out of the bookmark table.
                                if (databaseUtil.isBookmarked(recipeId)) {
                                    Toast.makeText(mContext,"Bookmark Already exist!...",Toast.LENGTH_SHORT).show();
                                } else {
                                    try {
                                        ContentValues values = new ContentValues();
                                        values.put("_id", recipeId);
                                        values.put("name", title);
                                        databaseUtil.database.insert(databaseUtil.bookmarkTable, null, values);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(mContext,"Bookmarked successfully !...",Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            // Notes open the sheet fully expanded with the note card. The web
                            // actions below show the web card instead and leave the sheet
                            // collapsed at a 200 peek height.
                            case R.id.notes:
                                scrollListener.setScrollMode(2);
                                bottomCard.setVisibility(View.VISIBLE);
                                webViewCard.setVisibility(View.GONE);
                                headingText.setText("\""+title+"\"");
                                bottomSheet.setPeekHeight(200);
                                bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                                return true;
                            // Translate, search and video differ only in their URL. Each needs a
                            // network, appends the title to its URL and reuses the one WebView.
                            case R.id.mTranslate:
                                if(Util.isNetworkAvailable(mContext)) {
                                    scrollListener.setScrollMode(2);
                                    bottomCard.setVisibility(View.GONE);
                                    webViewCard.setVisibility(View.VISIBLE);
                                    String url = "https://translate.google.com/#ta/en/" + title;
                                    webView.loadUrl(url);
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.setSoundEffectsEnabled(true);
                                    webView.clearCache(true);

                                    webView.setDrawingCacheEnabled(false);
                                    webView.onResume();
                                    webView.setWebViewClient(new WebViewClient());
                                    bottomSheet.setPeekHeight(200);
                                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                } else {
                                    Toast.makeText(mContext,"No network!...",Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.mSearch:
                                if(Util.isNetworkAvailable(mContext)) {
                                    scrollListener.setScrollMode(2);
                                    bottomCard.setVisibility(View.GONE);
                                    webViewCard.setVisibility(View.VISIBLE);
                                    String url = "https://www.google.com/search?q=" + title;
                                    webView.loadUrl(url);
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.setSoundEffectsEnabled(true);
                                    webView.clearCache(true);

                                    webView.setDrawingCacheEnabled(false);
                                    webView.onResume();
                                    webView.setWebViewClient(new WebViewClient());
                                    bottomSheet.setPeekHeight(200);
                                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                } else {
                                    Toast.makeText(mContext,"No network!...",Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.mVideo:
                                if(Util.isNetworkAvailable(mContext)) {
                                    scrollListener.setScrollMode(2);
                                    bottomCard.setVisibility(View.GONE);
                                    webViewCard.setVisibility(View.VISIBLE);
                                    String url = "https://www.youtube.com/search?q=" + title;
                                    webView.loadUrl(url);
                                    webView.getSettings().setJavaScriptEnabled(true);
                                    webView.setSoundEffectsEnabled(true);
                                    webView.clearCache(true);

                                    webView.setDrawingCacheEnabled(false);
                                    webView.onResume();
                                    webView.setWebViewClient(new WebViewClient());
                                    bottomSheet.setPeekHeight(200);
                                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                                } else {
                                    Toast.makeText(mContext,"No network!...",Toast.LENGTH_SHORT).show();
                                }

                                return true;
                            // Unknown items are still reported as handled.
                            default:
                                return true;
                        }
                    }
                });
                popup.show();
            }
            Log.d("receiver", "Got message: " + message);
        }
    };
    public DetailFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The fragment must be created with an arguments bundle. The keys "RecipeId", "ins",
        // "duration" and "title" fill the recipe fields before any view exists, and onStart binds
        // them.
        Bundle arguments = getArguments();
        recipeId = arguments.getInt("RecipeId");
        instructions = arguments.getString("ins");
        duration = arguments.getString("duration");
        title = arguments.getString("title");
        return inflater.inflate(R.layout.fragment_detail, container, false);
    }

    /**
     * Called by DetailAdapter and by ImageLoadAdapter. DetailAdapter always passes last 0, so its
     * clicks also update "mLastPos".
     */
    @Override
    public void onGridItemClicked(int recipeId, String instructions, String recipeImage, String recipeDuration, String recipeName,int last) {
        this.recipeId = recipeId;
        // bindDetails treats the instructions as HTML.
        this.instructions = instructions;
        this.duration = recipeDuration;
        this.title = recipeName;

        // Rebinding before saving shows the new text and, once the pager is set, moves the pager
        // to page recipeId-1.
        bindDetails();
        if (last == 0) {
            saveLastPosition();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the share button is handled, and it shares the current title and duration.
        switch (v.getId()){
            case R.id.mShare:
                Util.shareRecipe(mContext,title, duration);
                break;
        }
    }
    @Override
    public void onStart() {
        super.onStart();
        // Taken from the activity on each start. The receiver, adapters and preference reads all
        // use it.
        mContext = getActivity();
        if(mContext instanceof onScrollPos) {
            scrollListener = (onScrollPos) mContext;
        }

        try {

            // A new connection is opened on each start and closed in onStop. An exception here is
            // only printed.
            databaseUtil = new DatabaseUtil(getActivity());
            databaseUtil.ensureDatabaseExists();

            //Open database
            databaseUtil.openDatabase();

        } catch (Exception ex) {

            ex.printStackTrace();

        }
        // getView returns the layout inflated in onCreateView. All view lookups happen here rather
        // than in onViewCreated, so they repeat on every start.
        View view = getView();
        ((CustomScrollView) view.findViewById(R.id.mNestedView)).setScrollViewListener(this);
        topBar = view.findViewById(R.id.mDetailTopBar);
        recipeLayout = view.findViewById(R.id.mRecipeLayout);
        introText = view.findViewById(R.id.mIntroText);
        // Long-pressing the intro text opens the context menu built in onCreateContextMenu, which
        // also copies the text.
        registerForContextMenu(introText);
        minText = view.findViewById(R.id.mMin);
        titleText = view.findViewById(R.id.mRTitle);
        shareButton = view.findViewById(R.id.mShare);
        recyclerView = view.findViewById(R.id.my_recycler_view);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);

        // Color.parseColor throws on a string it cannot parse, so these preferences must hold
        // color strings.
        recipeLayout.setBackgroundColor(Color.parseColor(Util.SharedPreferenceUtility.getInstance(mContext).getString("mTcolor")));
        topBar.setBackgroundColor(Color.parseColor(Util.SharedPreferenceUtility.getInstance(mContext).getString("mRcolor")));
        // Saving right after binding makes the recipe opened from the arguments the one
        // DetailAdapter brings back on the first card click.
        bindDetails();
        saveLastPosition();
        recipes = databaseUtil.getAllRecipes();
        // Drops the entry whose id matches the current recipe, so the strip lists only the others.
        for (int i =0; i < recipes.size() ; i++){
            if (recipes.get(i).id == recipeId ){
                recipes.remove(i);
            }
        }

        // The adapter keeps this filtered list. Reassigning recipes below does not affect it.
        adapter = new DetailAdapter(getActivity(),recipes, this);
        recyclerView.setAdapter(adapter);

        // Example: recipeId 5 scrolls the strip to position 4.
        recyclerView.scrollToPosition(recipeId-1);


        //initialize the ViewPager and set an adapter

        recipes = databaseUtil.getAllRecipes();
        pager = getView().findViewById(R.id.pager);
        pager.setAdapter(new ImageLoadAdapter(mContext,recipes, this));
        currentPage = recipeId-1;
        pager.setCurrentItem(currentPage);

        handler = new Handler();
        // Runs on the main thread through handler. It shows currentPage, then advances it. When
        // currentPage reaches the list size, it wraps to 0 and cancels the timer, so sliding stops
        // after the wrap. With 3 recipes and currentPage 1, it shows page 1, then page 2, then the
        // wrap shows page 0 and no more ticks follow.
        slideRunnable = new Runnable() {
            @Override
            public void run() {
                if (currentPage == recipes.size()) {
                    currentPage = 0;
                    handler.removeCallbacks(slideRunnable);
                    slideTimer.cancel();
                }
                pager.setCurrentItem(currentPage++, true);
            }
        };

        // Timer tasks run on a background thread, so the task only posts slideRunnable to handler,
        // which touches the pager on the main thread. The first post comes after one full period.
        slideTimer = new Timer();
        //automatically switches the banner every 4.5 seconds
        slideTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(slideRunnable);
            }
        }, 4500, 4500);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            // Overwrites currentPage during any scroll, including swipes, so the timer continues
            // from the page the user moved to.
            @Override
            public void onPageScrolled(int page, float arg1, int arg2) {
                currentPage = page;
            }
        });
        shareButton.setOnClickListener(this);
        // Looked up again on each start and stored in the static field, so the menu handlers reach
        // the sheet of this view.
        bottomSheet = BottomSheetBehavior.from(getView().findViewById(R.id.bottomSheetLayout));
        bottomLayout = getView().findViewById(R.id.mBottomLienear);
        addNoteLayout = getView().findViewById(R.id.mAddNoteLayout);
        noteText = getView().findViewById(R.id.mNoteText);
        dotImage = getView().findViewById(R.id.mDotImg);
        headingText = getView().findViewById(R.id.bottomSheetHeading);
        bottomCard = getView().findViewById(R.id.mBottom_card_view);
        webViewCard = getView().findViewById(R.id.mBottom_WebView);
        webView = getView().findViewById(R.id.webview);
        // onDestroy pauses the timers of every WebView in the process.
        webView.resumeTimers();

        // The sheet starts hidden with no peek. Menu actions raise the peek height to 200 before
        // showing it.
        bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheet.setPeekHeight(0);
        addNoteLayout.setBackgroundColor(Color.parseColor(Util.SharedPreferenceUtility.getInstance(mContext).getString("mNotes")));
        bottomLayout.setBackgroundColor(Color.parseColor(Util.SharedPreferenceUtility.getInstance(mContext).getString("mRcolor")));

        // The note box is emptied on every start.
        noteText.getText().clear();

        dotImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(mContext, v);
                //Inflating the Popup using xml file
                popup.getMenuInflater().inflate(R.menu.notes_top, popup.getMenu());
                popup.setGravity(Gravity.RIGHT);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch(item.getItemId()) {
                            // Deletes only the row whose five columns all equal the current
                            // values, so the box text and both preference colors must match what
                            // was stored.
                            case R.id.mDelete: {
                                String color = Util.SharedPreferenceUtility.getInstance(mContext).getString("mRcolor");
                                String secondaryColor = Util.SharedPreferenceUtility.getInstance(mContext).getString("mNotes");
                                String content = noteText.getText().toString();
                                databaseUtil.database.delete(databaseUtil.notesTable, "_id=? AND name=? AND color=? AND colorsecondary=? AND content=?",
                                        new String[]{"" + recipeId, title, "" + color, secondaryColor, content});
                                popup.dismiss();
                                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                                return true;
                            }
                            // Stores the recipe id and title, the two current preference colors
                            // and the box text as a new row.
                            case R.id.mSave: {
                                popup.dismiss();
                                bottomSheet.setState(BottomSheetBehavior.STATE_HIDDEN);
                                String color = Util.SharedPreferenceUtility.getInstance(mContext).getString("mRcolor");
                                String secondaryColor = Util.SharedPreferenceUtility.getInstance(mContext).getString("mNotes");
                                String content = noteText.getText().toString();
                                try {
                                    ContentValues values = new ContentValues();
                                    values.put("_id", recipeId);
                                    values.put("name", title);
                                    values.put("color", color);
                                    values.put("colorsecondary", secondaryColor);
                                    values.put("content", content);
                                    databaseUtil.database.insert(databaseUtil.notesTable, null, values);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                return true;
                            }

                            default:
                                return true;
                        }
                    }
                });
                //Showing the popup menu
                popup.show();
            }
        });
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                sheetState = newState;
                switch (newState) {
                    case BottomSheetBehavior.STATE_HIDDEN:
                        // Hiding the sheet pauses the web view when sound effects are on, which
                        // each web action sets. It also hides the keyboard opened for the note
                        // box.
                        if (webView.isSoundEffectsEnabled()!= false) {
                            webView.onPause();
                        }
                        scrollListener.setScrollMode(2);
                        Util.hideKeyboard(mContext, bottomSheet);
                        Log.e("Bottom Sheet Behaviour", "STATE_HIDDEN");
                        break;
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.e("Bottom Sheet Behaviour", "STATE_EXPANDED");
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.e("Bottom Sheet Behaviour", "STATE_COLLAPSED");
                        break;
                    case BottomSheetBehavior.STATE_DRAGGING:
                        Log.e("Bottom Sheet Behaviour", "STATE_DRAGGING");
                        break;
                    case BottomSheetBehavior.STATE_SETTLING:
                        Log.e("Bottom Sheet Behaviour", "STATE_SETTLING");
                        break;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                Log.e("Bottom onSlide", String.valueOf(slideOffset));
                if (slideOffset == 1.0f && sheetState == BottomSheetBehavior.STATE_SETTLING){
                }
                else if (slideOffset == -1f){
                }
            }
        });

        // Registering the receiver
        LocalBroadcastManager.getInstance(mContext).registerReceiver(messageReceiver,
                new IntentFilter("custom-event-name"));

    }

    @Override
    public void onStop() {
        // onStart makes a new timer, a new database and a new registration on each start, so
        // these end here.
        slideTimer.cancel();
        // Drops posts already queued on handler, so no slide runs after the timer is cancelled.
        handler.removeCallbacks(slideRunnable);
        databaseUtil.close();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(messageReceiver);
        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Loading about:blank before pausing and destroying leaves the view with no page running.
        // webView is nulled afterwards, so nothing may use it after onDestroy.
        webView.clearHistory();
        webView.clearCache(true);
        webView.loadUrl("about:blank"); // clears webview
        webView.onPause();
        webView.removeAllViews();
        webView.destroyDrawingCache();
        // pauseTimers affects every WebView in the process, not only this one; onStart resumes
        // them.
        webView.pauseTimers();
        webView.destroy();
        webView = null;
        super.onDestroy();
    }

    /**
     * Writes recipeId under "mLastPos". commit writes synchronously, so DetailAdapter's next read
     * of the key already sees this id.
     */
    private void saveLastPosition() {
        Util.SharedPreferenceUtility utility = Util.SharedPreferenceUtility.getInstance(getActivity());
        utility.editor.putInt("mLastPos", recipeId);
        utility.editor.commit();
    }
    @Override
    public void onScrolled(int y, int oldy) {
        if (oldy < y){
            scrollListener.setScrollMode(2);
        } else {

            scrollListener.setScrollMode(1);
        }

    }
    /**
     * The instructions are parsed as HTML and the duration gets a fixed suffix. The pager moves to
     * page recipeId-1 only when the static pager has been set.
     */
    private void bindDetails() {
        introText.setText(Html.fromHtml(instructions));
        minText.setText(duration+" நிமிடங்கள்");

        titleText.setText(title);
        if(pager!=null){
            pager.setCurrentItem(recipeId-1);
        }
    }
    /**
     * Built each time the intro text's menu opens. The text is copied to the clipboard right then,
     * before any item is picked.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, v.getId(), 0, "text that you want to show in the context menu - I use simply Copy");

        TextView tv = (TextView) v;
        ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setText(tv.getText());
    }
}
