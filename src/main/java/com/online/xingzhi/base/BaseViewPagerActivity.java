/*
 * Shows a row of views in a pager with one indicator dot per page. onCreate sets the layout, and
 * initPaper builds an adapter over vData and hooks page changes. initPaper also swaps in a
 * FixedSpeedScroller and then calls loadImage. loadImage first calls initLocalData, the hook that
 * fills vData, then adds one dot per view and marks the first. Selecting a page goes to
 * onPageSelected, which moves the focus mark to the matching dot.
 */
package com.online.xingzhi.base;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.adapter.ADDetailPagerAdapter;
import com.online.xingzhi.component.FixedSpeedScroller;
import com.online.xingzhi.component.PreventViewPager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.firefox.utils.DebugUtils;

public class BaseViewPagerActivity extends BaseActivity {
    protected List<View> vData;
    protected ADDetailPagerAdapter vAdapter;
    protected PreventViewPager vPager;
    protected LinearLayout dotCtLayout;
    protected List<ImageView> dots;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        initPaper();
    }


    protected void initPaper() {
        dotCtLayout = (LinearLayout) findViewById(R.id.dotCt);
        vPager = (PreventViewPager) findViewById(R.id.viewPaper);
        vData = new ArrayList<>();
        dots = new ArrayList<>();
        // The adapter is built on the same vData list, so views added to it later show up after
        // notifyDataSetChanged.
        vAdapter = new ADDetailPagerAdapter(vData);
        vPager.setAdapter(vAdapter);
        vPager.setOnPageChangeListener(onPageChangeListener);
        vPager.setScrollable(true);

        // Replace the pager's internal scroller to control the page switch speed
        try {
            // Sets ViewPager's private mScroller field by reflection. If that fails, the exception
            // is only logged and the pager keeps its own scroller.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            FixedSpeedScroller mScroller = new FixedSpeedScroller(this);
            field.set(vPager, mScroller);
        } catch (Exception e) {
            DebugUtils.PrintStackTrace(e);
        }
        loadImage();

    }
    protected ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Forwards to the activity's own method, so subclasses can override page handling
            // there.
            BaseViewPagerActivity.this.onPageSelected(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    protected void initLocalData() {
    }

    protected void loadImage() {
        initLocalData();
        for (int i = 0; i < vData.size(); i++) {
            // Each entry in vData must be an ImageView, or this cast throws.
            ImageView img = (ImageView) vData.get(i);
            img.setScaleType(ImageView.ScaleType.FIT_XY);

            ImageView dot = new ImageView(this);
            dot.setBackgroundResource(R.drawable.page_indicator);
            dots.add(dot);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.leftMargin = 10;
            layoutParams.rightMargin = 10;
            dotCtLayout.addView(dot, layoutParams);
        }
        // Needs at least one view in vData: with none, dots.get(0) throws.
        dots.get(0).setImageDrawable(getResDrawable(R.drawable.page_indicator_focused));
        vAdapter.notifyDataSetChanged();
    }

    protected void onPageSelected(int position){
        setDotIndex(position);
    }

    /**
     * Puts the focused drawable on dot idx and clears the rest; an idx outside the list clears
     * them all.
     */
    protected void setDotIndex(int idx) {
        for (int i = 0; i < dots.size(); i++) {
            if (i == idx) {
                dots.get(i).setImageDrawable(getResources().getDrawable(R.drawable.page_indicator_focused));
            } else {
                dots.get(i).setImageDrawable(null);
            }
        }
    }

}
