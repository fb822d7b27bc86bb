/*
 * Tests two classes directly, with no activity started. HomeModel must come back from CREATOR with
 * every field written to the Parcel. LockableScrollView must refuse and not intercept a touch
 * while scrolling is disabled, and take it again once enabled.
 */
package com.rennorix.parottarecipes;

import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

    @Test
    public void homeModelComesBackWholeFromAParcel() {
        HomeModel model = new HomeModel();
        model.id = 7;
        model.mName = "name";
        model.duration = "15";
        model.imageUrl = "image";
        model.mCategory = "category";
        model.instructions = "instruction";
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        // Rewinds the parcel before reading; otherwise CREATOR would read from the end of the
        // written data.
        parcel.setDataPosition(0);
        HomeModel back = HomeModel.CREATOR.createFromParcel(parcel);
        assertEquals(Arrays.asList("7", "name", "15", "image", "category", "instruction"),
                Arrays.asList("" + back.id, back.mName, back.duration, back.imageUrl, back.mCategory, back.instructions));
    }

    @Test
    public void lockedScrollViewTakesAndInterceptsNoTouch() {
        LockableScrollView scroll = new LockableScrollView(RuntimeEnvironment.getApplication());
        // A ScrollView with no child returns false for ACTION_DOWN, so the child is needed for the
        // enabled case to return true.
        scroll.addView(new View(RuntimeEnvironment.getApplication()));
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0);
        scroll.setScrollingEnabled(false);
        assertFalse(scroll.onTouchEvent(down));
        assertFalse(scroll.onInterceptTouchEvent(down));
        scroll.setScrollingEnabled(true);
        assertTrue(scroll.onTouchEvent(down));
    }
}
