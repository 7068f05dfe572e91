/*
 * A vertical container that stacks its children and scrolls itself between two rest positions: 0
 * and scrollRange, the first child's height when there are two or more children.
 * onInterceptTouchEvent decides whether to take a gesture or leave it to a scrollable descendant.
 * onTouchEvent then moves the content through clampScroll. On release, flingFromVelocity or
 * smoothScrollToNearest starts the Scroller, and computeScroll applies it frame by frame. Layout
 * recomputes scrollRange and returns to the bottom rest point after a change. Each scroll change
 * goes to the optional listener.
 */
package com.android.baseapp.testd;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

public class ScrollLayout extends ViewGroup
{
    /**
     * Set once the current gesture is given up, either because it is horizontal or because it
     * belongs to the layout edge or to a child. Cleared on ACTION_DOWN in onInterceptTouchEvent.
     */
    private boolean isUnableToDrag;

    /**
     * True once this layout owns the gesture. While it is true, intercept returns true on every
     * move.
     */
    private boolean isBeingDragged;

    /**
     * -1 means no active pointer, the same value as MotionEvent.INVALID_POINTER_ID, which
     * getPointerIndex maps to index 0.
     */
    private int activePointerId=-1;

    private Scroller scroller;

    /**
     * Created lazily by trackVelocity and recycled on up or cancel, so a new one is obtained for
     * each gesture.
     */
    private VelocityTracker velocityTracker;

    /**
     * 拖动的阀值
     */
    private int touchSlop;

    /**
     * 手指离开屏幕后的最大滑动速度
     */
    private int maxFlingVelocity;

    /**
     * 滑动的速度阀值
     */
    private int snapVelocity;

    /**
     * 滑动差，即最多可以滑动的距离
     */
    private int scrollRange;


    /**
     * Y of the initial down. The drag start offsets lastY from it by touchSlop.
     */
    private float downY;

    private float downX;


    /**
     * The previous pointer position. Each move step is measured against it and then advances it.
     */
    private float lastX;

    private float lastY;

    private ScrollChangeListener listener;




    public ScrollLayout(Context context)
    {
        super(context);
        initScroller(context);
    }

    public ScrollLayout(Context context, AttributeSet atts)
    {
        super(context, atts);
        initScroller(context);
    }

    public ScrollLayout(Context context, AttributeSet atts, int defStyle)
    {
        super(context, atts, defStyle);
        initScroller(context);
    }


    /**
     * The distance term is half the height plus half the height times a small sine offset. With a
     * velocity, duration is 4 × 1000 × term / velocity; without one, it is (distance/height + 1) ×
     * 200. Example: height 1000 and distance 250 give ratio 0.25, interpolate ≈ -0.1175 and a term
     * ≈ 441. At 2000 px/s that is 4 × 221 = 884, capped to 600. At velocity 0 it is 1.25 × 200 =
     * 250.
     */
    private int computeScrollDuration(int distanceY, float velocityY)
    {
        final int height = getHeight();
        final int halfHeight = height / 2;
        final float distanceRatio = Math.min(1F, 1f * Math.abs(distanceY) / height);
        final float distanceInfluenceforDuration = halfHeight + halfHeight * interpolate(distanceRatio);
        int duration;
        velocityY = Math.abs(velocityY);
        if (velocityY > 0) {
            duration = 4 * Math.round(1000 * Math.abs(distanceInfluenceforDuration / velocityY));
        } else {
            final float pageDelta = (float) Math.abs(distanceY) / height;
            duration = (int) ((pageDelta + 1) * 200);
        }
        return Math.min(duration, 600);
    }

    /**
     * Maps a ratio in 0..1 onto sin over about ±0.236 rad, returning roughly -0.233 to 0.233, so
     * the distance term varies by about ±23%.
     */
    private float interpolate(float distanceRation)
    {
        distanceRation -= 0.5F;
        distanceRation *= 0.3f * Math.PI / 2.0F;
        return (float)Math.sin(distanceRation);
    }

    private int getPointerIndex(MotionEvent ev, int id)
    {
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
        // An id that is not found, such as -1, falls back to the first pointer instead of
        // returning an invalid index.
        if (activePointerIndex == -1) {
            activePointerIndex = 0;
        }
        return activePointerIndex;
    }

    /**
     * A positive velocity (finger moving down) scrolls toward 0, and a negative one scrolls toward
     * scrollRange. Either way it does nothing if the content is already at that end. At or below
     * snapVelocity it settles at the nearer rest point instead.
     */
    private void flingFromVelocity(float yVel)
    {
        int scrollY = getScrollY();
        if (Math.abs(yVel) > snapVelocity)
        {
            if (yVel > 0)
            {
                if (scrollY > 0)
                {
                    scroller.startScroll(0, scrollY, 0, -scrollY, computeScrollDuration(scrollY, yVel));
                    invalidate();
                }
            }
            else
            {
                if (scrollY < scrollRange)
                {
                    int duration = computeScrollDuration(scrollRange - scrollY, yVel);
                    scroller.startScroll(0, scrollY, 0, scrollRange - scrollY, duration);
                    invalidate();
                }
            }
        }
        else
        {
            smoothScrollToNearest(scrollY);
        }
    }

    /**
     * True only at a rest point when the drag pushes past it: at 0 with dy > 0, or at scrollRange
     * with dy < 0. It is also false when scrollRange is 0. Intercept then hands the gesture to the
     * children.
     */
    protected boolean canScrollOnDrag(int dy)
    {
        if(scrollRange==0)
        {
            return false;
        }

        if(getScrollY()==0)
        {
            return dy>0;
        }
        else if (getScrollY()==scrollRange)
        {
            return dy<0;
        }

        return false;
    }

    @Override
    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
    }

    /**
     * A recursive hit test that walks children from last to first, the topmost drawn first. It
     * shifts the point by each parent's scroll and each child's position. The root call passes
     * checkV false, so only descendants count. canScrollVertically(-dy) asks about scrolling
     * opposite to the finger: a finger moving down checks upward scrolling.
     */
    protected boolean canChildScroll(View view,boolean checkV,int dy,int x,int y)
    {
        //根据触摸位置查找可滚动的子控件
        if(view instanceof ViewGroup)
        {
            ViewGroup viewGroup = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            final int count = viewGroup.getChildCount();
            for (int i=count-1;i>=0;i--)
            {
                final View child = viewGroup.getChildAt(i);
                if (x+scrollX>=child.getLeft()
                        &&x+scrollX<child.getRight()
                        &&y+scrollY>=child.getTop()
                        &&y+scrollY<child.getBottom()
                        &&canChildScroll(child,
                        true,
                        dy,
                        x+scrollX - child.getLeft(),
                        y+scrollY - child.getTop()))
                {
                    return true;
                }
            }
        }
        //判断view是否可滚动
        return checkV
                &&ViewCompat.canScrollVertically(view,-dy);

    }

    @Override
    public void computeScroll()
    {
        // computeScrollOffset stays true until the animation finishes. postInvalidate asks for
        // another frame, which calls this again.
        if(scroller.computeScrollOffset())
        {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            scrollTo(x,y);
            postInvalidate();
        }
    }

    public int getScrollHeight()
    {
        return scrollRange;
    }

    /**
     * snapVelocity is 400 dp per second converted to pixels by the screen density, so the fling
     * threshold feels the same across densities.
     */
    private void initScroller(Context context)
    {
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        float density = context.getResources().getDisplayMetrics().density;
        snapVelocity = (int)(density*400.0F);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        int action = MotionEventCompat.getActionMasked(ev);
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev,0);
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                isUnableToDrag = false;
                // A touch during an animation stops it and claims the gesture at once, so the
                // finger catches the moving content.
                if (!scroller.isFinished())
                {
                    scroller.abortAnimation();
                    isBeingDragged = true;
                }
                else
                {
                    isBeingDragged = false;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastY = MotionEventCompat.getY(ev, pointerIndex);
                lastX = MotionEventCompat.getX(ev, pointerIndex);
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                break;

            case MotionEvent.ACTION_MOVE:
                if (isBeingDragged) {
                    return true;
                }
                if (isUnableToDrag)
                {
                    return false;
                }

                int pId = getPointerIndex(ev, activePointerId);
                float x = MotionEventCompat.getX(ev, pId);
                float dx = x - lastX;
                float xDif = Math.abs(dx);
                float y = MotionEventCompat.getY(ev, pId);
                float dy = y - lastY;
                float yDif = Math.abs(dy);
                // If this drag would push the layout past an edge, or a descendant under the point
                // can scroll that way, the rest of the gesture is left uncaptured.
                if(dy!=0
                        &&(canScrollOnDrag((int)dy)
                        ||canChildScroll(this,false, (int) dy, (int)x, (int)y)))
                {
                    isUnableToDrag = true;
                    lastX = x;
                    lastY = y;
                    break;
                }

                // Gives up moves that pass the slop horizontally with x more than twice y, leaving
                // horizontal gestures to others.
                if (xDif > touchSlop && xDif * 0.5f > yDif) {
                    isUnableToDrag = true;
                    break;
                }

                if (yDif > touchSlop) {
                    isBeingDragged = true;
                    requestDisallowIntercept(true);
                    // Starts the drag touchSlop away from the down point, so the slop distance
                    // itself never scrolls. Example: downY 100, slop 16 and a finger moving down
                    // give lastY 116.
                    lastY = dy > 0 ? downY + touchSlop : downY - touchSlop;
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                // Reached when the gesture was never taken. Any offset left between rest points is
                // still settled to the nearer one.
                smoothScrollToNearest(getScrollY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;
            default:
                break;
        }
        // Returning true diverts the rest of the gesture to onTouchEvent.
        return isBeingDragged;
    }

    private void onSecondaryPointerUp(MotionEvent event)
    {
        int actionIndex = MotionEventCompat.getActionIndex(event);
        if(MotionEventCompat.getPointerId(event,actionIndex)==activePointerId)
        {
            // When the active pointer lifts, another pointer takes over: index 1 if the lifting
            // one was index 0, otherwise index 0.
            int index = actionIndex==0? 1:0;
            activePointerId = MotionEventCompat.getPointerId(event,index);
            lastX = MotionEventCompat.getX(event,index);
            lastY = MotionEventCompat.getY(event,index);
        }
    }

    private void requestDisallowIntercept(boolean disallowIntercept)
    {
        ViewParent parent = getParent();
        if(parent!=null)
        {
            parent.requestDisallowInterceptTouchEvent(disallowIntercept);
        }
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
    {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    private void recycleVelocityTracker()
    {
        if(velocityTracker!=null)
        {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if(getChildCount()>1)
        {
            // With one child or none, the range is 0 and the layout cannot scroll. Only the first
            // child's height sets the range.
            scrollRange = getChildAt(0).getMeasuredHeight();
        }
        else
        {
            scrollRange = 0;
        }
        for (int i=0;i<getChildCount();i++)
        {
            final View child = getChildAt(i);
            int h = child.getMeasuredHeight();
            // Children are stacked from the top padding down at their measured sizes, each
            // starting where the previous one ended.
            child.layout(paddingLeft,paddingTop,paddingLeft+child.getMeasuredWidth(),paddingTop+h);
            paddingTop+=h;
        }
        // After a layout change while scrolled, the content jumps to scrollRange rather than
        // staying at an offset the new sizes might not fit.
        if(changed)
        {
            snapToBottom();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured with this view's own specs, independently of its siblings.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null)
        {
            listener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Every event, including the down, goes to the tracker before the switch, so the velocity
        // on release covers the whole gesture.
        trackVelocity(ev);
        int action = MotionEventCompat.getActionMasked(ev);
        int pointerIndex = MotionEventCompat.getActionIndex(ev);
        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
                scroller.abortAnimation();
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastY = MotionEventCompat.getY(ev, pointerIndex);
                activePointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                break;
            case MotionEvent.ACTION_MOVE:
                int pid = getPointerIndex(ev, activePointerId);
                float x = MotionEventCompat.getX(ev, pid);
                float y = MotionEventCompat.getY(ev, pid);
                float dy = (y - lastY);
                float yDift = Math.abs(dy);
                // A drag can also start here when intercept never captured the gesture. Parent
                // interception is blocked even before the slop is passed.
                if (!isBeingDragged) {
                    if (yDift > touchSlop) {
                        isBeingDragged = true;
                        requestDisallowIntercept(true);
                        lastY = dy > 0 ? downY + touchSlop : downY - touchSlop;
                        lastX = x;
                    }
                    ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (isBeingDragged) {
                    // clampScroll returns false at an end or when a step would overshoot, and in
                    // the overshoot case it has already placed the content at the end. Example:
                    // scrollY 10 and dy 30 make scrollTo(0, 0).
                    if (clampScroll((int) dy)) {
                        // The sign is inverted: a finger moving down (dy > 0) lowers scrollY,
                        // bringing the first child into view.
                        scrollBy(0, (int) -dy);
                    }
                    lastY = y;
                    lastX = x;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Velocity is in pixels per second, capped at the system maximum fling speed.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float yVelocity = velocityTracker.getYVelocity();
                flingFromVelocity(yVelocity);
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                // onSecondaryPointerUp may have switched the active pointer, so lastY is re-read
                // from whichever pointer is now active.
                lastY = MotionEventCompat.getY(ev, getPointerIndex(ev, activePointerId));
                break;
            default:
                break;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev)
    {
        if(velocityTracker==null)
        {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void snapToBottom()
    {
        // Only moves when the content is scrolled at all. At offset 0 a layout change leaves the
        // content at the top.
        if(isScrolled())
        {
            scrollTo(0,scrollRange);
        }
    }
    private boolean clampScroll(int dy)
    {
        //滑动边界判断
        int scrollY = getScrollY();
        // For a downward drag, false means the content is already at 0, or the step would pass 0
        // and is clamped to 0. The upward branch mirrors this against scrollRange.
        if(dy>0)
        {
            if(scrollY<=0){
                return false;
            }
            if(dy-scrollY>0)
            {
                scrollTo(0,0);
                return false;
            }
        }
        else
        {
            if(scrollY>=scrollRange)
            {
                return false;
            }
            if(scrollY-dy>scrollRange)
            {
                scrollTo(0,scrollRange);
                return false;
            }
        }
        return true;
    }

    private void smoothScrollToNearest(int scrollY)
    {
        // At either rest point nothing is started. At exactly half the range the content goes to
        // scrollRange: range 400 with scrollY 200 ends at 400.
        if (scrollY != 0 && scrollY != scrollRange)
        {
            if (scrollY >= (scrollRange / 2))
            {
                // Passes velocity 0, so the page-fraction branch of computeScrollDuration sets the
                // time.
                int duration = computeScrollDuration(scrollRange - scrollY, 0);
                scroller.startScroll(0, scrollY, 0, scrollRange - scrollY, duration);
            }
            else
            {
                int duration = computeScrollDuration(scrollY, 0);
                scroller.startScroll(0, scrollY, 0, -scrollY, duration);
            }
            invalidate();
        }
    }

    public boolean isScrolled()
    {
        // Any offset above 0 counts as scrolled, including positions partway through an animation.
        return getScrollY()>0;
    }

    public void setOnScrollChangeListener(ScrollChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the same values as onScrollChanged, once for every scroll offset change, including
     * each animation frame.
     */
    public interface ScrollChangeListener
    {
        void onScrolled(ScrollLayout scrollLayout,int x, int y, int oldX, int oldY);
    }


}
