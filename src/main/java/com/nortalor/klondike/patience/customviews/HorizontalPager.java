/*
 * Lays its children out in a row, each one pager width wide, and pages between them by scrolling
 * its own content. Touches are taken from the children in onInterceptTouchEvent once a move is
 * mostly sideways, dragged in onTouchEvent, and on release handed to snapToPage, which starts a
 * Scroller animation. computeScroll steps that animation frame by frame and, once it ends, commits
 * nextPage to currentPage and tells the listeners. A page set before the first layout waits in
 * pagePending until onLayout knows pageWidth.
 */
package com.nortalor.klondike.patience.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * @desc Shows its children side by side, one page as wide as the pager, and snaps to a page
 * when the user swipes.
 */
public class HorizontalPager extends ViewGroup {

    /** Width of one page, the pager's width once laid out. */
    public int pageWidth;

    /** The settled page; it changes only when a scroll has finished. */
    private int currentPage;
    /** Page a running snap goes to, -1 when none runs. */
    private int nextPage = -1;
    /** A page set before the first layout, applied in onLayout. */
    private boolean pagePending;
    /**
     * When false, both touch methods return false, so swipes go to the children and the pager
     * stays where it is.
     */
    private boolean pagingEnabled = true;

    private Scroller scroller;
    private VelocityTracker velocityTracker;
    private float lastMotionX;
    private float downX;
    private float downY;
    private int touchSlop;
    private int minFlingVelocity;

    /**
     * Listeners are called in the order they were added; adding one twice makes it called twice.
     */
    private ArrayList<OnScrollListener> listeners = new ArrayList<OnScrollListener>();

    public interface OnScrollListener {

        /** The scroll offset changed; page n starts at n * pageWidth. */
        void onScroll(int scrollX);

        /** Scrolling has settled on currentPage. */
        void onViewScrollFinished(int currentPage);
    }

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Every child gets exactly the pager's width, whatever it asks for, so each one fills one
        // page.
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, heightMeasureSpec);
            // The pager is as tall as its tallest child, within the limits of the height spec.
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        pageWidth = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i * pageWidth to (i + 1) * pageWidth; with a 720 pixel page, child 2
            // starts at 1440.
            child.layout(i * pageWidth, 0, (i + 1) * pageWidth, child.getMeasuredHeight());
        }
        // A page set while the width was still 0 is applied now, and the listeners are told, as
        // setCurrentPage would have done.
        if (pagePending) {
            pagePending = false;
            scrollTo(currentPage * pageWidth, 0);
            notifyScrollFinished();
        } else if (changed && scroller.isFinished()) {
            scrollTo(currentPage * pageWidth, 0);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Jumps to the page; before the first layout the jump waits for onLayout. */
    public void setCurrentPage(int page) {
        currentPage = page;
        // Before layout pageWidth is unknown, so the scroll is put off until onLayout.
        if (getWidth() == 0) {
            pagePending = true;
            return;
        }
        // Stopping a running snap and clearing nextPage keeps computeScroll from later replacing
        // the page just set.
        scroller.forceFinished(true);
        nextPage = -1;
        scrollTo(page * pageWidth, 0);
        notifyScrollFinished();
    }

    public void scrollRight() {
        // There is no wrap-around: snapToPage clamps the page, so on the last page this settles
        // back on it.
        snapToPage(currentPage + 1);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        listeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        listeners.remove(listener);
    }

    private void snapToPage(int page) {
        // Clamped to the pages that exist; with 3 children a request for page 5 becomes page 2,
        // and with no children the upper bound is -1, which the max with 0 turns into 0.
        page = Math.max(0, Math.min(page, getChildCount() - 1));
        nextPage = page;
        int dx = page * pageWidth - getScrollX();
        // The duration in milliseconds equals the distance in pixels, capped at 400: a 250 pixel
        // move takes 250 ms and a full 720 pixel page takes 400 ms.
        scroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx), 400));
        // The redraw leads to computeScroll, which drives the animation.
        invalidate();
    }

    @Override
    public void computeScroll() {
        // While the Scroller is still running, the view scrolls to its current x and asks for
        // another frame; the first call after it ends commits the target page once.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        } else if (nextPage != -1) {
            currentPage = nextPage;
            nextPage = -1;
            notifyScrollFinished();
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every offset change, each animation frame and each drag step included, reaches every
        // listener.
        for (OnScrollListener listener : listeners) {
            listener.onScroll(l);
        }
    }

    private void notifyScrollFinished() {
        for (OnScrollListener listener : listeners) {
            listener.onViewScrollFinished(currentPage);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastMotionX = ev.getX();
                downY = ev.getY();
                // A down is intercepted only while a snap is still animating, so the touch catches
                // the moving pager instead of going to a child.
                return !scroller.isFinished();
            case MotionEvent.ACTION_MOVE:
                // A mainly sideways move past the touch slop is a swipe of the pager.
                float dx = Math.abs(ev.getX() - downX);
                if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                    // The drag then starts from this point, so the page does not jump by the slop
                    // distance.
                    lastMotionX = ev.getX();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!pagingEnabled) {
            return false;
        }
        // The tracker is obtained on the first event of a gesture and recycled on release, so one
        // exists only during a gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down stops any snap in progress, so the user takes the page over where it is.
                scroller.forceFinished(true);
                lastMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                int maxScroll = (getChildCount() - 1) * pageWidth;
                // A finger moving left, to a smaller x, raises the scroll offset: a 30 pixel move
                // to the left scrolls the content 30 pixels further right.
                int x = getScrollX() + (int) (lastMotionX - ev.getX());
                lastMotionX = ev.getX();
                // Clamped between the first and last pages, so the content cannot be dragged past
                // either end.
                scrollTo(Math.max(0, Math.min(x, maxScroll)), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second; a positive value means the finger moved right,
                // toward earlier pages.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getXVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A fling turns one page; a slow release settles on the nearest page.
                if (velocity > minFlingVelocity && getScrollX() < currentPage * pageWidth) {
                    // A fling to the right turns back one page only when the content already sits
                    // left of the settled page; otherwise the release falls through to rounding.
                    snapToPage(currentPage - 1);
                } else if (velocity < -minFlingVelocity && getScrollX() > currentPage * pageWidth) {
                    snapToPage(currentPage + 1);
                } else {
                    // Rounds to the nearest page: with pageWidth 720 and scrollX 1100, (1100 +
                    // 360) / 720 = 2.
                    snapToPage((getScrollX() + pageWidth / 2) / pageWidth);
                }
                break;
        }
        // Returns true for every event, so the rest of the gesture keeps arriving here.
        return true;
    }
}
