/*
 * Draws one round dot per entry given to setTabs and colours the dot of the pager's current page.
 * Page changes reach select through a listener that setViewPager registers. A tapped dot sets the
 * pager's current item, which fires that listener in turn. setTabs and setViewPager can be called
 * in either order, because each one reselects from the pager's current item when a pager is set.
 */
package com.belmerix.gp920beta.customize;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of dots, one per tab, under a ViewPager; the dot of the current page is highlighted and
 * tapping a dot moves the pager to that page.
 */
public class Indicator extends LinearLayout {

    private static final float DOT_SIZE_DP = 8f;
    private static final float DOT_MARGIN_DP = 4f;
    private static final int SELECTED_COLOR = Color.parseColor("#3BAFDA");
    private static final int UNSELECTED_COLOR = Color.parseColor("#CCCCCC");

    /**
     * Dots in tab order; index i stands for pager page i.
     */
    private final List<View> dots = new ArrayList<>();
    private ViewPager viewPager;

    /**
     * Kept in a field so the same instance can be removed when another pager is set.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    /**
     * One dot per entry; the labels only count the tabs.
     */
    public void setTabs(List<String> tabs) {
        removeAllViews();
        dots.clear();
        int size = dp(DOT_SIZE_DP);
        int margin = dp(DOT_MARGIN_DP);
        for (int i = 0; i < tabs.size(); i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, 0, margin, 0);
            dot.setLayoutParams(params);
            final int position = i;
            dot.setOnClickListener(v -> {
                if (viewPager != null) {
                    viewPager.setCurrentItem(position);
                }
            });
            addView(dot);
            dots.add(dot);
        }
        // With no pager yet, the first dot is highlighted.
        select(viewPager == null ? 0 : viewPager.getCurrentItem());
    }

    public void setViewPager(ViewPager pager) {
        if (viewPager != null) {
            // Detaching from the old pager stops its page changes from recolouring these dots.
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(pageChangeListener);
            select(viewPager.getCurrentItem());
        }
    }

    /**
     * Gives every dot a new oval drawable. A position outside 0 to size-1 leaves all dots grey.
     */
    private void select(int position) {
        for (int i = 0; i < dots.size(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? SELECTED_COLOR : UNSELECTED_COLOR);
            dots.get(i).setBackground(circle);
        }
    }

    private int dp(float value) {
        // Converts dp to pixels for this display and truncates the result; 8dp at density 2.0
        // gives 16px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
