/*
 * Turns horizontal drags on rows into scrolling of each row's own content. onInterceptTouchEvent
 * records the down point and the row under it, and claims the gesture once a drag qualifies.
 * onTouchEvent then moves that row and snaps it open or shut on release. sliding hands the gesture
 * from one method to the other, and openItem remembers the one open row so the next ACTION_DOWN
 * elsewhere can close it.
 */
package com.code.cuasq.xteowdrjkvh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The batch lists' RecyclerView: a row (a horizontal layout whose first child fills the width and
 * whose other children, the buttons, lie past its right edge) slides left under the finger to show
 * its buttons; it stays open past half their width, and closes when another row is touched.
 */
public class SlideRecyclerView extends RecyclerView {
    private final int touchSlop;
    private View openItem;
    private View touchedItem;
    private float downX;
    private float downY;
    private float lastX;
    private boolean sliding;

    public SlideRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Slide distance is the summed width of every child after the first; for example, buttons 120
     * and 80 wide give 200. A row without such children gives 0 and never slides.
     */
    private static int menuWidth(View item) {
        int width = 0;
        if (item instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) item;
            for (int i = 1; i < group.getChildCount(); i++) {
                width += group.getChildAt(i).getWidth();
            }
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = lastX = x;
            downY = y;
            sliding = false;
            touchedItem = findChildViewUnder(x, y);
            if (openItem != null && openItem != touchedItem) {
                openItem.scrollTo(0, 0);
                openItem = null;
            }
        } else if (e.getAction() == MotionEvent.ACTION_MOVE && touchedItem != null
                && menuWidth(touchedItem) > 0 && Math.abs(x - downX) > touchSlop
                && Math.abs(x - downX) > Math.abs(y - downY)) {
            // The gesture is claimed only past the slop and only when the drag is more across than
            // down, for example 20 across and 5 down with a slop of 8; vertical drags fall through
            // to list scrolling.
            sliding = true;
            lastX = x;
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!sliding) {
            return super.onTouchEvent(e);
        }
        int menuWidth = menuWidth(touchedItem);
        if (e.getAction() == MotionEvent.ACTION_MOVE) {
            // Moving left makes lastX minus x positive, so the content scrolls left; clamped to
            // 0..menuWidth, a scrollX of 150 moved 80 more stops at 200.
            int scrollX = touchedItem.getScrollX() + (int) (lastX - e.getX());
            touchedItem.scrollTo(Math.max(0, Math.min(menuWidth, scrollX)), 0);
            lastX = e.getX();
        } else if (e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) {
            // With a menuWidth of 200, a scrollX of 101 snaps open and 100 snaps shut.
            boolean open = touchedItem.getScrollX() > menuWidth / 2;
            touchedItem.scrollTo(open ? menuWidth : 0, 0);
            openItem = open ? touchedItem : null;
            sliding = false;
        }
        return true;
    }

    /**
     * A row leaving the list (deleted, scrolled away) is closed, so its view comes back shut.
     */
    @Override
    public void onChildDetachedFromWindow(@NonNull View child) {
        super.onChildDetachedFromWindow(child);
        child.scrollTo(0, 0);
        if (child == openItem) {
            openItem = null;
        }
    }
}
