/*
 * A ScrollView that reports each scroll change to one registered listener, passing only the new
 * and the previous vertical offsets.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Interface
    public interface CustomScrollViewListener {
        void onScrolled(int y, int oldy);
    }

    // Callback
    private CustomScrollViewListener listener = null;

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setScrollViewListener(CustomScrollViewListener scrollListener) {
        listener = scrollListener;
    }

    /**
     * The horizontal values are dropped: scrolling from y 120 to 180 calls onScrolled(180, 120),
     * after the base class has handled the change.
     */
    protected void onScrollChanged(int x, int y, int ox, int oy) {
        super.onScrollChanged(x, y, ox, oy);

        if (listener != null) {
            listener.onScrolled(y, oy);
        }
    }

}
