/*
 * Glucose range categories keyed by stored index; index 4 is not assigned.
 */
package com.belmerix.utils;

public enum  RangeType {
    BEFORE_MEAL(1),
    AFTER_MEAL(2),
    SLEEP(3),
    /** 凌晨 */
    MIDNIGHT(5),
    MORNING(6);
    int index;

    RangeType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
    /**
     * Returns null for 4 or any unknown index rather than throwing.
     */
    public static RangeType valueOf(int index) {
        for (RangeType type : RangeType.values()) {
            if (index == type.getIndex()) {
                return type;
            }
        }
        return null;
    }
}
