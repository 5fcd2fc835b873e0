/*
 * Meal mark codes, each paired with an icon resource or -1 when the mark has no icon.
 */
package com.belmerix.utils;

import com.belmerix.R;

public enum Mark {
    NONE(0, -1),
    AFTER(1, R.drawable.ic_after_meal),
    BEFORE(2, R.drawable.ic_before_meal),
    STAT(3, -1);

    /**
     * Package-visible so MarkAndPeriod can match marks on this code directly.
     */
    int markIndex;
    int markDrawableRes;

    Mark(int markIndex, int markDrawableRes) {
        this.markIndex = markIndex;
        this.markDrawableRes = markDrawableRes;
    }

    public static Mark getMark(int markIndex){
        // Unknown codes fall back to NONE, which has no icon.
        for(Mark m : Mark.values()){
            if(m.markIndex == markIndex){
                return m;
            }
        }
        return Mark.NONE;
    }

    public int getMarkDrawableRes() {
        return markDrawableRes;
    }
}
