/* Stand-in for ViewPagerIndicator's com.viewpagerindicator.IconPagerAdapter (JakeWharton/ViewPagerIndicator 2.4.1, served only as an apklib for the old support ViewPager): a pager adapter that gives an icon per page. */
package com.viewpagerindicator;

public interface IconPagerAdapter {

    /** Drawable resource id of the icon for the page at {@code index}. */
    int getIconResId(int index);

    int getCount();
}
