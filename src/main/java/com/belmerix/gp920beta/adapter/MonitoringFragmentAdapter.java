/*
 * A two-page FragmentPagerAdapter, with the achievement chart at page 0 and the fluctuation chart
 * at page 1. It keeps references to both fragments so callers can push date ranges into them.
 * `instantiateItem` replaces the cached reference with whatever instance the FragmentManager
 * returns. A FragmentPagerAdapter can hand back an existing fragment there rather than calling
 * `getItem`, so the references follow the fragments actually shown. The setter methods silently do
 * nothing until the matching fragment has been created.
 */
package com.belmerix.gp920beta.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belmerix.ui.module.overView.achievementChart.AchievementChartFragment;
import com.belmerix.ui.module.overView.fluctuationChart.FluctuationChartFragment;
import com.viewpagerindicator.IconPagerAdapter;

public class MonitoringFragmentAdapter extends FragmentPagerAdapter implements IconPagerAdapter {
    private final static int NUM_ITEMS = 2;
    private AchievementChartFragment achievementChartFragment;
    private FluctuationChartFragment fluctuationChartFragment;

    public MonitoringFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 or 1 returns null. `getCount` limits the pages to those two.
        switch (position) {
            case 0:
                /// 達成率
                if (achievementChartFragment == null) {
                    achievementChartFragment = new AchievementChartFragment();
                }
                return achievementChartFragment;

            case 1:
                /// 變動
                if (fluctuationChartFragment == null) {
                    fluctuationChartFragment = new FluctuationChartFragment();
                }
                return fluctuationChartFragment;

            default:
                return null;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The returned item may be a fragment the FragmentManager already held, so it is recorded
        // here rather than only in `getItem`.
        Object item = super.instantiateItem(container, position);
        if (item instanceof AchievementChartFragment) {
            achievementChartFragment = (AchievementChartFragment) item;
        } else if (item instanceof FluctuationChartFragment) {
            fluctuationChartFragment = (FluctuationChartFragment) item;
        }
        return item;
    }

    public void setAchievementChartDays(String startDay, String endDay, int period, boolean isUpdate) {

        // Calls made before the page exists are dropped, not queued.
        if (achievementChartFragment != null) {
            achievementChartFragment.setRecordData(startDay,
                    endDay,
                    period,
                    isUpdate);
        }

    }

    public void setFluctuationChartDays(String startDay, String endDay, int period, boolean isUpdate) {
        if (fluctuationChartFragment != null) {
            fluctuationChartFragment.setRecordData(startDay,
                    endDay,
                    period,
                    isUpdate);
        }
    }

    @Override
    public int getCount() {
        return NUM_ITEMS;
    }

    @Override
    public int getIconResId(int index) {
        // Returns 0 for every page, meaning no icon resource.
        return 0;
    }
}
