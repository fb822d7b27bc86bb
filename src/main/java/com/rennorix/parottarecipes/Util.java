/*
 * Static helpers used by the screens: a wrapper over the default shared preferences, hiding the
 * soft keyboard, a network check and a plain-text share chooser.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class Util {

    /**
     * Reads and writes the app's default shared preferences.
     */
    public static class SharedPreferenceUtility {
        public SharedPreferences preferences;
        public SharedPreferences.Editor editor;

        private SharedPreferenceUtility(Context context) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = preferences.edit();
        }

        /**
         * Each call builds a new wrapper with its own editor, so edits left uncommitted on one
         * instance are not written by another.
         */
        public static SharedPreferenceUtility getInstance(Context context) {
            return new SharedPreferenceUtility(context);
        }

        public String getString(String key) {
            // A missing key gives an empty string rather than null.
            return preferences.getString(key, "");
        }
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as unavailable.
        return info != null && info.isConnected();
    }

    public static void shareRecipe(Context context, String title, String duration) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // For example, "Egg Parotta" and "30" give "Egg Parotta - 30 நிமிடங்கள்".
        intent.putExtra(Intent.EXTRA_TEXT, title + " - " + duration + " நிமிடங்கள்");
        context.startActivity(Intent.createChooser(intent, title));
    }
}
