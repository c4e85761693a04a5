/*
 * A ViewPager whose touch swiping can be switched off with setSwipeable. When swipeable is false,
 * both touch handlers return false, so drags neither change pages nor get intercepted from child
 * views.
 */
package com.jaldanix.rider.app.components;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OViewPager extends ViewPager {

    /**
     * Stays false with the one-argument constructor; only the XML constructor sets it to true.
     */
    private boolean swipeable;

    public OViewPager(Context context) {
        super(context);
    }

    public OViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeable = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeable) {
            return super.onTouchEvent(ev);

        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (swipeable) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
