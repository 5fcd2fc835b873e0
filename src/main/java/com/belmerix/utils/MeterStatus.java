/*
 * Two-state meter binding status, stored as 0 or 1.
 */
package com.belmerix.utils;

/**
 * 血糖機綁定狀態
 */
public enum  MeterStatus {
    UNBIND(0),
    BIND(1);

    int index;

    MeterStatus(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Any code other than 0 or 1 gives null.
     */
    public static MeterStatus valueOf(int index) {
        for (MeterStatus status : MeterStatus.values()) {
            if (index == status.getIndex()) {
                return status;
            }
        }

        return null;
    }
}
