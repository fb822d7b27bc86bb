/*
 * A BottomSheetBehavior that, while touchEnabled is false, declines to intercept touch events, so
 * the sheet's children receive them instead of the drag logic.
 */
package com.rennorix.parottarecipes;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.CoordinatorLayout;
import android.view.MotionEvent;
import android.view.View;

public class CustomBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Starts true, so the behaviour matches the base class unless the flag is cleared.
     */
    private boolean touchEnabled = true;
    public CustomBottomSheetBehavior() {
        super();
    }

    @Override
    public final boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }
        return super.onInterceptTouchEvent(parent, child, event);
    }
}
