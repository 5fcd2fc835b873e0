/*
 * Text view that shows a ViewPager's position as "current / total", centred. setViewPager moves
 * the single shared page listener off any earlier pager and onto the new one. Each page selection
 * then re-runs notifyDataSetChanged, which reads the adapter count and current item again. Callers
 * must invoke it themselves when the adapter's contents change.
 */
package com.belmerix.gp920beta.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Locale;

/**
 * Page indicator that shows the current page as text, "current / total" (e.g. "2 / 4").
 */
public class NumericPageIndicator extends AppCompatTextView {

    private ViewPager viewPager;

    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            notifyDataSetChanged();
        }
    };

    public NumericPageIndicator(Context context) {
        super(context);
        init();
    }

    public NumericPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumericPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER);
    }

    public void setViewPager(@NonNull ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        notifyDataSetChanged();
    }

    /**
     * Re-reads the pager's current page and page count.
     */
    public void notifyDataSetChanged() {
        // Before any pager is set, the text stays empty.
        if (viewPager == null) {
            setText("");
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter or an empty one, both numbers are 0 and the text reads "0 / 0".
        // Otherwise the zero-based item is shown one-based, e.g. item 1 of 4 reads "2 / 4".
        int total = adapter == null ? 0 : adapter.getCount();
        int current = total == 0 ? 0 : viewPager.getCurrentItem() + 1;
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale.
        setText(String.format(Locale.ENGLISH, "%d / %d", current, total));
    }
}
