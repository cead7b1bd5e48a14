/*
 * A vertical LinearLayout that scrolls its own content, so the header slides out of view before
 * the page below it moves. The scroll range runs from 0 to maxY, the top of the draggable view,
 * and every scrollTo is clamped to that range. dispatchTouchEvent records each down, and both
 * onInterceptTouchEvent and onTouchEvent ask checkDrag whether a move belongs to the layout. Once
 * a drag is accepted, moves scroll the layout. On release, an OverScroller fling is stepped by
 * computeScroll. When an upward fling reaches maxY, the remaining distance and a duration go to
 * the OnFlingOverListener. The delegate decides whether a downward drag goes to the page or pulls
 * the header back.
 */
package com.welvavan.sdk.framework.base.widget.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.Scroller;

/** Header, draggable view (tabs), pager: the header scrolls away first. */
public class HlxScrollableLayout extends LinearLayout {
    /**
     * Runs release flings; computeScroll reads positions from it, and each down stops any fling
     * still running.
     */
    private final OverScroller mScroller;
    /**
     * Obtained once and cleared on each down; every event passes through it in dispatchTouchEvent,
     * so the velocity also covers moves that a child consumed.
     */
    private final VelocityTracker mTracker = VelocityTracker.obtain();
    private final int mSlop, mMinFling, mMaxFling;
    /**
     * When null, the page is treated as unable to scroll up.
     */
    private CanScrollVerticallyDelegate mDelegate;
    private OnFlingOverListener mFlingOver;
    private OnScrollChangedListener mListener;
    /**
     * Its top is maxY; when null, maxY is 0 and the layout cannot scroll.
     */
    private View mDraggable;
    /**
     * Down point in this view's coordinates; mLastY is the y up to which moves have already been
     * applied as scroll.
     */
    private float mDownX, mDownY, mLastY;
    private boolean mDragging, mOnDraggable;

    public HlxScrollableLayout(Context context) {
        this(context, null);
    }

    public HlxScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mSlop = vc.getScaledTouchSlop();
        mMinFling = vc.getScaledMinimumFlingVelocity();
        mMaxFling = vc.getScaledMaximumFlingVelocity();
    }

    public void setCanScrollVerticallyDelegate(CanScrollVerticallyDelegate delegate) {
        mDelegate = delegate;
    }

    public void setOnFlingOverListener(OnFlingOverListener listener) {
        mFlingOver = listener;
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        mListener = listener;
    }

    /**
     * Relayout is needed because onMeasure subtracts this view's height from the last child's
     * height.
     */
    public void setDraggableView(View view) {
        mDraggable = view;
        requestLayout();
    }

    /**
     * Example: with the tabs' top at 200, the layout scrolls between 0 and 200, and at 200 the
     * tabs sit at this view's top edge.
     */
    private int maxY() {
        return mDraggable == null ? 0 : mDraggable.getTop();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);
        int n = getChildCount();
        if (n == 0) {
            return;
        }
        // The pager gets the height left under the draggable view.
        View last = getChildAt(n - 1);
        // Example: in a layout 1000 tall with tabs 100 tall, the last child is measured exactly
        // 900, so once the header is gone the tabs and page fill the view; a negative result is
        // clamped to 0.
        int h = getMeasuredHeight() - (mDraggable == null ? 0 : mDraggable.getMeasuredHeight());
        int w = getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(),
                last.getLayoutParams().width);
        last.measure(w, MeasureSpec.makeMeasureSpec(Math.max(0, h), MeasureSpec.EXACTLY));
    }

    @Override
    public void scrollTo(int x, int y) {
        // scrollBy and fling steps also come through here; with maxY 200, y 250 becomes 200 and y
        // -30 becomes 0.
        super.scrollTo(x, Math.max(0, Math.min(y, maxY())));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mListener != null) {
            mListener.onScrollChanged(t, oldt, maxY());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTracker.clear();
            mScroller.forceFinished(true);
            mDragging = false;
            mDownX = e.getX();
            mDownY = e.getY();
            // Child tops are in content coordinates, so the scroll offset is added to the touch y
            // before the test.
            float y = mDownY + getScrollY();
            mOnDraggable = mDraggable != null && y >= mDraggable.getTop()
                    && y < mDraggable.getBottom();
        }
        mTracker.addMovement(e);
        return super.dispatchTouchEvent(e);
    }

    /**
     * Starts a drag once the finger has moved vertically past the touch slop.
     */
    private void checkDrag(MotionEvent e) {
        float dy = e.getY() - mDownY;
        // The move must pass the slop and be at least as vertical as it is horizontal; with slop
        // 16, dy -20 and dx 10 pass, but dy -20 and dx 30 are left to the children, such as a
        // pager swipe.
        if (Math.abs(dy) <= mSlop || Math.abs(dy) < Math.abs(e.getX() - mDownX)) {
            return;
        }
        int y = getScrollY();
        boolean pageUp = mDelegate != null && mDelegate.canScrollVertically(-1);
        // A touch on the tabs always drags. An upward finger drags while the header is not fully
        // hidden. A downward finger drags only when the header is partly hidden and the page is at
        // its top; at scrollY 200 with the list scrolled, the list moves first.
        if (mOnDraggable || (dy < 0 ? y < maxY() : y > 0 && !pageUp)) {
            mDragging = true;
            // Starting from the current y, not the down y, keeps the slop distance from showing up
            // as a jump.
            mLastY = e.getY();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (!mDragging && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkDrag(e);
        }
        // Returning true takes the rest of the gesture from the child, which then gets a cancel.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int a = e.getActionMasked();
        if (a == MotionEvent.ACTION_MOVE) {
            if (!mDragging) {
                // This also covers touches that no child took, which arrive here without any
                // interception.
                checkDrag(e);
            }
            if (mDragging) {
                // Finger up gives a positive d, which scrolls the content up. The cast truncates,
                // and mLastY moves only by the part applied: from 100 to 97.6, d is 2 and mLastY
                // becomes 98, so the fraction carries over.
                int d = (int) (mLastY - e.getY());
                scrollBy(0, d);
                mLastY -= d;
            }
        } else if (a == MotionEvent.ACTION_UP || a == MotionEvent.ACTION_CANCEL) {
            if (mDragging && a == MotionEvent.ACTION_UP) {
                mTracker.computeCurrentVelocity(1000, mMaxFling);
                // Upward finger motion gives a negative y velocity, so the sign is flipped to
                // match growing scrollY.
                int v = (int) -mTracker.getYVelocity();
                if (Math.abs(v) > mMinFling) {
                    // The range is left open upward; scrollTo clamps at maxY and computeScroll
                    // hands the rest to the listener.
                    mScroller.fling(0, getScrollY(), 0, v, 0, 0, 0, Integer.MAX_VALUE);
                    postInvalidateOnAnimation();
                }
            }
            mDragging = false;
        }
        // Returning true keeps later moves coming here even before a drag starts.
        return true;
    }

    @Override
    public void computeScroll() {
        if (!mScroller.computeScrollOffset()) {
            return;
        }
        int y = mScroller.getCurrY(), max = maxY(), end = mScroller.getFinalY();
        scrollTo(0, y);
        // Example: with maxY 200, the fling headed for 800 and currY 210, the listener gets 600
        // plus the duration that a fresh fling at the current speed would last.
        if (y >= max && end > y) {
            // An upward fling reached maxY: the page takes the rest.
            Scroller s = new Scroller(getContext());
            s.fling(0, 0, 0, (int) mScroller.getCurrVelocity(), 0, 0, 0, Integer.MAX_VALUE);
            // Stopping here ends the invalidate loop; otherwise computeScroll would keep running
            // while clamped at maxY.
            mScroller.forceFinished(true);
            if (mFlingOver != null) {
                mFlingOver.onFlingOver(end - max, s.getDuration());
            }
        } else if (!mScroller.isFinished()) {
            postInvalidateOnAnimation();
        }
    }
}
