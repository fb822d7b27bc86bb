/*
 * Stand-in for the persistent search library's SearchBox, which no registry serves, written from
 * HomeFragment's calls: a menu button, a logo text, a search field that offers the searchables as
 * suggestions when it opens, and a mic button that starts the speech recogniser.
 */
package com.quinny898.library.persistentsearch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SearchBox extends LinearLayout {

    public interface MenuListener {
        void onMenuClick();
    }

    public interface SearchListener {
        void onSearchOpened();

        void onSearchTermChanged(String term);

        void onSearch(String result);
    }

    private final ArrayList<SearchResult> searchables = new ArrayList<>();
    private final TextView logo;
    private final AutoCompleteTextView search;
    private final Button mic;
    private MenuListener menuListener;
    private SearchListener searchListener;
    private Fragment voiceFragment;

    public SearchBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);

        Button menu = new Button(context);
        menu.setText("Menu");
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuListener.onMenuClick();
            }
        });
        logo = new TextView(context);
        logo.setTextColor(Color.BLACK);
        search = new AutoCompleteTextView(context);
        search.setSingleLine(true);
        search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mic = new Button(context);
        mic.setText("Mic");
        mic.setVisibility(GONE);
        addView(menu);
        addView(logo);
        addView(search, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mic);

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchListener != null) {
                    searchListener.onSearchTermChanged(s.toString());
                }
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    searchListener.onSearch(search.getText().toString());
                    return true;
                }
                return false;
            }
        });
        search.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus && searchListener != null) {
                    searchListener.onSearchOpened();
                    search.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, new ArrayList<>(searchables)));
                    if (!searchables.isEmpty()) {
                        search.showDropDown();
                    }
                }
            }
        });
        search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                populateEditText(parent.getItemAtPosition(position).toString());
            }
        });
        mic.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                voiceFragment.startActivityForResult(intent, 1234);
            }
        });
    }

    public void setMenuListener(MenuListener listener) {
        menuListener = listener;
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public void setLogoText(String text) {
        logo.setText(text);
    }

    public void setSearchString(String text) {
        search.setText(text);
        search.setSelection(text.length());
    }

    /**
     * Shows the mic button, which starts the speech recogniser from this fragment for result 1234.
     */
    public void enableVoiceRecognition(Fragment fragment) {
        voiceFragment = fragment;
        mic.setVisibility(VISIBLE);
    }

    /**
     * Fills the field with the trimmed text and searches for it.
     */
    public void populateEditText(String text) {
        String term = text.trim();
        setSearchString(term);
        searchListener.onSearch(term);
    }

    public ArrayList<SearchResult> getSearchables() {
        return searchables;
    }
}
