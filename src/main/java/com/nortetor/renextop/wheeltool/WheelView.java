/*
 * Draws a vertical picker whose rows come from the adapter and turns touch into a row index. Drags
 * from the GestureDetector and flings run by the Scroller both reach doScroll, which keeps
 * currentItem plus a sub-row scrollingOffset. onDraw rebuilds the rows around currentItem each
 * frame and shifts them by that offset. When a touch ends or the Scroller stops, justify starts a
 * short scroll that brings the offset back to zero, so a whole row rests between the lines.
 */
package com.nortetor.renextop.wheeltool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.nortetor.renextop.adapter.WheelViewAdapter;

/**
 * A vertical picker wheel: shows visibleItems rows of the adapter with the current one in the
 * middle between two lines. It scrolls by dragging and flinging, and always comes to rest with a
 * whole row in the middle.
 */
public class WheelView extends View {
    private WheelViewAdapter adapter;
    private int visibleItems = 5;
    private int currentItem;
    /** How far the rows are moved from rest, in px; positive moves them down. Below one row. */
    private int scrollingOffset;
    private int itemHeight;
    /**
     * Last Scroller position already handed to doScroll; fling and justify both start the Scroller
     * at 0 and reset this, so computeScroll passes on only the change.
     */
    private int lastScrollY;
    /**
     * True while a finger is down, so computeScroll does not justify in the middle of a drag.
     */
    private boolean touching;
    private final LinearLayout itemsLayout;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    private final Paint linePaint = new Paint();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsLayout = new LinearLayout(context);
        itemsLayout.setOrientation(LinearLayout.VERTICAL);
        scroller = new Scroller(context);
        linePaint.setColor(Color.GRAY);
        linePaint.setStrokeWidth(2);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the old position minus the new one, so it is negated to make a
                // downward drag a positive offset.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                lastScrollY = 0;
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                invalidate();
                return true;
            }
        });
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        currentItem = 0;
        scrollingOffset = 0;
        scroller.forceFinished(true);
        requestLayout();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /** The row resting in the middle. */
    public int getCurrentItem() {
        return currentItem;
    }

    private int itemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Every row is taken to be as tall as row 0 measured at its own size; five visible rows of
        // 40 px ask for 200 px.
        itemHeight = 0;
        if (itemsCount() > 0) {
            View item = adapter.getItem(0, null, itemsLayout);
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            item.measure(unspecified, unspecified);
            itemHeight = item.getMeasuredHeight();
        }
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = itemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        // One extra row above and below, so rows sliding in are already drawn.
        int half = visibleItems / 2 + 1;
        // Rows are built again each frame from the adapter, with empty rows past either end so the
        // current row always sits in the middle slot.
        itemsLayout.removeAllViews();
        for (int i = currentItem - half; i <= currentItem + half; i++) {
            itemsLayout.addView(i >= 0 && i < count ? adapter.getItem(i, null, itemsLayout)
                    : adapter.getEmptyItem(null, itemsLayout), LayoutParams.MATCH_PARENT, itemHeight);
        }
        itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemsLayout.layout(0, 0, getWidth(), itemsLayout.getMeasuredHeight());
        int center = getHeight() / 2;
        canvas.save();
        // Puts row half, the current one, in the middle: for height 200, rows of 40 and five
        // visible, half is 3 and the shift is 100 - 20 - 120 = -40, so that row spans 80 to 120,
        // between the two lines.
        canvas.translate(0, center - itemHeight / 2 - half * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        canvas.drawLine(0, center - itemHeight / 2, getWidth(), center - itemHeight / 2, linePaint);
        canvas.drawLine(0, center + itemHeight / 2, getWidth(), center + itemHeight / 2, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || itemsCount() == 0) {
            return false;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Set before the detector runs; a fling started on the lift leaves the Scroller
        // unfinished, which hands justify over to computeScroll.
        touching = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
        gestureDetector.onTouchEvent(event);
        if (!touching && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            doScroll(y - lastScrollY);
            lastScrollY = y;
            invalidate();
        } else if (!touching && scrollingOffset != 0) {
            justify();
        }
    }

    /** Moves the rows by delta px, changing the current item each whole row, within the ends. */
    private void doScroll(int delta) {
        int count = itemsCount();
        if (count == 0 || itemHeight == 0) {
            return;
        }
        scrollingOffset += delta;
        // Integer division truncates toward zero, so rest keeps the offset's sign and stays under
        // a row: current 5, rows of 40, offset 80 gives row 3, rest 0; offset -50 gives row 6,
        // rest -10.
        int pos = currentItem - scrollingOffset / itemHeight;
        int rest = scrollingOffset % itemHeight;
        // A rest past the first or last row would leave empty space in the middle, so the wheel
        // stops there and any fling is cut off.
        if (pos < 0 || (pos == 0 && rest > 0)) {
            pos = 0;
            rest = 0;
            scroller.forceFinished(true);
        } else if (pos > count - 1 || (pos == count - 1 && rest < 0)) {
            pos = count - 1;
            rest = 0;
            scroller.forceFinished(true);
        }
        currentItem = pos;
        scrollingOffset = rest;
        invalidate();
    }

    /** Scrolls to the nearest row so that it rests in the middle. */
    private void justify() {
        int off = scrollingOffset;
        // Beyond half a row the neighbour is nearer: offset 30 with rows of 40 gives -10, so
        // scrolling by 10 brings the offset to 40, which doScroll turns into the previous row with
        // rest 0.
        if (Math.abs(off) > itemHeight / 2) {
            off = off > 0 ? off - itemHeight : off + itemHeight;
        }
        if (off != 0) {
            lastScrollY = 0;
            scroller.startScroll(0, 0, 0, -off, 300);
            invalidate();
        }
    }
}
