/*
 * A ScrollView whose scrolling can be switched off. While disabled, it never intercepts its
 * children's touches and it declines the initial down event, so the gesture is not delivered to
 * it.
 */
package com.rennorix.parottarecipes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LockableScrollView extends ScrollView {
    public LockableScrollView(Context context) {
        super(context);
    }

    public LockableScrollView(Context context, AttributeSet attr) {
        super(context,attr);
    }

    public LockableScrollView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    /**
     * Starts true, so the view behaves as a plain ScrollView until told otherwise.
     */
    private boolean scrollingEnabled = true;

    public void setScrollingEnabled(boolean enabled) {
        scrollingEnabled = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on a down event means the rest of that gesture is not delivered
                // to this view; other actions still reach super.
                return scrollingEnabled ? super.onTouchEvent(event) : scrollingEnabled;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollingEnabled ? super.onInterceptTouchEvent(event) : false;
    }
}
