/*
 * Shows content_bottom_sheet as a modal bottom sheet and dismisses the dialog fragment once the
 * sheet is dragged fully hidden. setupDialog inflates the content and places it in the dialog. It
 * then reads the layout params of the sheet's parent container to reach its BottomSheetBehavior
 * and attach the callback.
 */
package com.rennorix.parottarecipes;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Acts only on STATE_HIDDEN; the other states and the slide offsets are ignored.
     */
    private BottomSheetBehavior.BottomSheetCallback callback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                BottomSheetFragment.this.dismiss();
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    @SuppressLint("RestrictedApi")
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.content_bottom_sheet, null);
        dialog.setContentView(contentView);
        // The content view gets a parent only after setContentView wraps it in the sheet
        // container, so this lookup must follow that call.
        CoordinatorLayout.LayoutParams layoutParams =
                (CoordinatorLayout.LayoutParams) ((View) contentView.getParent()).getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Hook the dismiss-on-hide callback into the sheet's behavior
        if (behavior != null && behavior instanceof BottomSheetBehavior) {
            ((BottomSheetBehavior) behavior).setBottomSheetCallback(callback);
        }
    }
}
