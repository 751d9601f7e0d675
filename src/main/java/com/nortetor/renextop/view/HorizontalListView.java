/*
 * Shows adapter items in one horizontal row at pixel offset scrollX. Gestures only change scrollX
 * or start a Scroller fling, then request layout. onLayout does the work: it recycles the current
 * children into per-type queues, measures every item once to cache its width, clamps scrollX to
 * 0..maxX, and attaches and positions only the items that overlap the view. While a fling runs,
 * each layout posts another layout pass, so the fling moves on one pass at a time. Adapter data
 * changes and a new adapter clear the width cache.
 */
package com.nortetor.renextop.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * AdapterView that lays its items out in one row and scrolls them sideways (drag and fling).
 * Only the items in view are attached; the others are recycled by view type.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /**
     * Distance in pixels from the start of the first item to the view's left edge. Drags can push
     * it out of range; onLayout clamps it.
     */
    private int scrollX;
    /**
     * Total item width minus view width, never below 0; it is the upper bound for scrolling and
     * for flings.
     */
    private int maxX;
    /**
     * Adapter position of child 0, used to map a child index to a position; it is -1 when no item
     * is laid out.
     */
    private int firstPosition;
    /**
     * Cached measured width per adapter position; null means every item is measured again on the
     * next layout.
     */
    private int[] widths;
    /**
     * Set once a drag starts and cleared on each ACTION_DOWN; onInterceptTouchEvent returns it.
     */
    private boolean scrolling;
    /**
     * One queue per adapter view type, indexed by getItemViewType and sized in setAdapter.
     */
    private final List<LinkedList<View>> recycled = new ArrayList<LinkedList<View>>();
    private final Scroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Item count or sizes may have changed, so the cached widths are dropped and rebuilt
            // on the next layout.
            widths = null;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    /**
     * Posted from onLayout while the scroller is unfinished; each run triggers a layout that reads
     * the scroller's next position.
     */
    private final Runnable flingStep = new Runnable() {
        @Override
        public void run() {
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops a running fling; returning true keeps the detector tracking the
                // gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrolling = true;
                // Stops a parent such as a vertical ScrollView from taking over the gesture once
                // the row is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is positive when the finger moves left, so the offset grows and the
                // content moves left.
                scrollX += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The velocity is negated because a leftward swipe (negative velocity) must
                // increase scrollX; the fling is bounded to 0..maxX.
                scroller.fling(scrollX, 0, (int) -velocityX, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // The hit test uses only the horizontal extent. Children are attached in
                    // adapter order from firstPosition, so child i is position firstPosition + i.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        // The old queues belong to the previous adapter's view types, so they are discarded.
        recycled.clear();
        widths = null;
        scrollX = 0;
        removeAllViewsInLayout();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            for (int i = 0; i < adapter.getViewTypeCount(); i++) {
                recycled.add(new LinkedList<View>());
            }
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        scrollX = 0;
        // Sums the widths of the items before position: widths {100, 120, 80} with position 2 give
        // 220, which onLayout then clamps to maxX. Before the first layout widths is null and the
        // offset stays 0.
        for (int i = 0; widths != null && i < position && i < widths.length; i++) {
            scrollX += widths[i];
        }
        requestLayout();
    }

    private View obtainView(int position) {
        int type = adapter.getItemViewType(position);
        // A negative view type gets no recycled view, and recycleView does not store one.
        View view = adapter.getView(position, type >= 0 ? recycled.get(type).poll() : null, this);
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    private void recycleView(int position, View view) {
        int type = adapter.getItemViewType(position);
        if (type >= 0) {
            recycled.get(type).offer(view);
        }
    }

    private void measureItem(View view, int heightMeasureSpec) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // An unspecified width lets each item report its natural width; the height follows the
        // given spec.
        view.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0, lp.width),
                getChildMeasureSpec(heightMeasureSpec, 0, lp.height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a fixed height (e.g. inside a ScrollView) the row is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
                && adapter.getCount() > 0) {
            View view = obtainView(0);
            measureItem(view, heightMeasureSpec);
            // The probe view goes back into its queue so the next layout can reuse it.
            recycleView(0, view);
            setMeasuredDimension(getMeasuredWidth(), resolveSize(view.getMeasuredHeight(), heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        // Every child returns to its queue and all are removed, so each layout rebuilds the
        // visible row from scratch.
        for (int i = 0; i < getChildCount(); i++) {
            recycleView(firstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        int count = adapter.getCount();
        // Each item is measured to exactly this view's height.
        int heightSpec = MeasureSpec.makeMeasureSpec(bottom - top, MeasureSpec.EXACTLY);
        // changed is true when this view's size or position changed, which also forces the widths
        // to be measured again.
        if (changed || widths == null) {
            widths = new int[count];
            for (int i = 0; i < count; i++) {
                View view = obtainView(i);
                measureItem(view, heightSpec);
                widths[i] = view.getMeasuredWidth();
                recycleView(i, view);
            }
        }
        int total = 0;
        for (int w : widths) {
            total += w;
        }
        // Items totalling 600 in a 400-wide view give maxX 200; a total of 300 gives 0, so the row
        // cannot scroll.
        maxX = Math.max(0, total - getWidth());
        // computeScrollOffset advances the fling and returns true while it runs; the scroller's
        // position then overrides scrollX.
        if (scroller.computeScrollOffset()) {
            scrollX = scroller.getCurrX();
        }
        scrollX = Math.max(0, Math.min(scrollX, maxX));
        firstPosition = -1;
        int x = 0;
        for (int i = 0; i < count; i++) {
            // Item span [x, x+w) overlaps the visible span [scrollX, scrollX+width). With widths
            // of 100, scrollX 150 and width 200, items 1 to 3 qualify, and item 1 is placed at
            // left -50.
            if (x + widths[i] > scrollX && x < scrollX + getWidth()) {
                if (firstPosition < 0) {
                    firstPosition = i;
                }
                View view = obtainView(i);
                // addViewInLayout with true adds the child without requesting another layout
                // during this pass.
                addViewInLayout(view, -1, view.getLayoutParams(), true);
                measureItem(view, heightSpec);
                // The child's left edge in view coordinates is its row position minus the scroll
                // offset.
                view.layout(x - scrollX, 0, x - scrollX + view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            x += widths[i];
        }
        if (!scroller.isFinished()) {
            // Posting defers the next step until after this layout pass instead of requesting
            // layout from inside it.
            post(flingStep);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts with the flag cleared, so taps reach the children until a
            // drag begins.
            scrolling = false;
        }
        // The detector sees every event before the children do, even events the children consume.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once a drag starts the children get a cancel, so a dragged item is not clicked.
        return scrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Claims events that no child took so the gesture keeps arriving; scrolling and tapping
        // are already handled in dispatchTouchEvent.
        return true;
    }
}
