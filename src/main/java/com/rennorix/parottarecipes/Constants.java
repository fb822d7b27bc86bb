/*
 * Builds an image location by prefixing the image name with the base string stored under the
 * "lakshya" preference, with no separator added.
 */
package com.rennorix.parottarecipes;

import android.content.Context;

public class Constants {
    public static String getImagePath(Context context, String imageUrl){
        Util.SharedPreferenceUtility preferences = Util.SharedPreferenceUtility.getInstance(context);
        String BASE_URL = preferences.getString("lakshya");
        return BASE_URL + imageUrl;
    }
}
