/*
 * Time-of-day periods with a stored index and a display string resource.
 */
package com.belmerix.utils;

import com.belmerix.R;

public enum Period {
    BED_TIME(0, R.string.bedtime),
    BREAKFAST(1, R.string.breakfast),
    LUNCH(2, R.string.lunch),
    DINNER(3, R.string.dinner),
    OTHERS(4, R.string.others),
    MIDNIGHT(5, R.string.midnight),
    WAKEUP(6, R.string.wakeup);

    /**
     * Package-visible so MarkAndPeriod can match on periodIndex; each index is currently the same
     * as the ordinal, but lookups still go through the field.
     */
    int periodIndex, periodStringRes;

    Period(int periodIndex, int stringRes) {
        this.periodIndex = periodIndex;
        this.periodStringRes = stringRes;
    }

    public static Period getPeriod(int periodIndex){
        for(Period p : Period.values()) {
            if(p.periodIndex == periodIndex){
                return p;
            }
        }

        // Unknown indexes fall back to BED_TIME.
        return Period.BED_TIME;
    }

    public int getPeriodStringRes() {
        return periodStringRes;
    }
}
