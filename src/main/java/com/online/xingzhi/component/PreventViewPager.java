package com.online.xingzhi.component;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * ViewPager that ignores touch unless setScrollable(true) is called. It advances pages on its own
 * every 3000 ms, using a replaced scroller.
 */
public class PreventViewPager extends ViewPager {

    PointF downP = new PointF();
    PointF curP = new PointF();

    protected boolean isVPagerCanScroll = false;
    public boolean isNormal;

    public boolean isNormal() {
        return isNormal;
    }

    public void setIsNormal(boolean isNormal) {
        this.isNormal = isNormal;
    }

    public PreventViewPager(Context context) {
        this(context,null);
    }

    public PreventViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // isNormal cannot be set before the constructor runs, so it is always false here and the
        // scroller swap always happens.
        if (!isNormal){
            try {
                Field mField;
                // Replaces the private mScroller field of the support ViewPager by reflection. If
                // that fails, the default scroller stays and only a stack trace is printed.
                mField = ViewPager.class.getDeclaredField("mScroller");
                mField.setAccessible(true);
                //创建自己的Scroller
                Scroller mScroller = new FixedSpeedScroller(getContext(), new DecelerateInterpolator());
                //延长滚动时间
                mScroller.extendDuration(SCROLL_TIME_DURATION);
                //将自己的Scroller设置进去
                mField.set(this, mScroller);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // handler must exist before show() posts to it. isUnAutoScroll is still false at this point,
        // so auto-advance always starts on construction.
        handler = new Handler();
        if (!isUnAutoScroll){
            show();
        }
    }

    public void setScrollable(boolean v) {
        isVPagerCanScroll = v;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // While not scrollable, returns false and consumes nothing. Down and move cancel the
        // pending advance; up schedules it again 3000 ms later.
        if (isVPagerCanScroll) {
            curP.x = ev.getX();
            curP.y = ev.getY();

            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downP.x = ev.getX();
                downP.y = ev.getY();
                // 请求父类不拦截该事件
                getParent().requestDisallowInterceptTouchEvent(true);
                handler.removeCallbacks(scrollRunnable);
            }
            if (ev.getAction() == MotionEvent.ACTION_MOVE){
                getParent().requestDisallowInterceptTouchEvent(true);
                handler.removeCallbacks(scrollRunnable);
            }
            if (ev.getAction() == MotionEvent.ACTION_UP){
                if (!isUnAutoScroll){
                    handler.postDelayed(scrollRunnable, SCROLL_INTERVAL_TILE);
                }
            }
            return super.onTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While not scrollable, every touch is intercepted, so child views never receive it.
        return isVPagerCanScroll ?  super.onInterceptTouchEvent(ev) : true;
    }





    /**
     * Passed to extendDuration on the replacement scroller.
     */
    private static final int SCROLL_TIME_DURATION = 2000;
    private static final int SCROLL_INTERVAL_TILE = 3000;
    private int index;
    private boolean isUnAutoScroll;
    private Handler handler;
    /**
     * Wraps index to 0 once it reaches the page count; with 3 pages the sequence is 0, 1, 2, 0.
     * With no adapter the count is 0, so it keeps setting item 0. The loop reposts itself and
     * stops when a run finds isUnAutoScroll true or when the pager is detached.
     */
    Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isUnAutoScroll){
                if (index >= (getAdapter() == null ? 0 : getAdapter().getCount())){
                    index = 0;
                }
                PreventViewPager.this.setCurrentItem(index);
                handler.postDelayed(this,SCROLL_INTERVAL_TILE);
                index++;
            }

        }
    };
    private void show(){
        // First advance happens 50 ms after construction.
        handler.postDelayed(scrollRunnable,50);
    }
    /**
     * Passing true stops the loop at its next run. Passing false again restarts it only on a later
     * ACTION_UP while scrollable, or when the pager is attached again.
     */
    public void setIsUnAutoScroll(boolean isUnAutoScroll){
        this.isUnAutoScroll = isUnAutoScroll;
    }

    /**
     * The loop runs only while the pager is attached: detaching stops it, so a pager whose screen
     * is gone is not kept alive, and attaching again starts it anew.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.removeCallbacks(scrollRunnable);
        if (!isUnAutoScroll){
            show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }








}
