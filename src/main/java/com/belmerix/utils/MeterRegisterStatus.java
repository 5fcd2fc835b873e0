/*
 * Meter registration result codes, mapped both ways between enum constants and stored integers.
 */
package com.belmerix.utils;

public enum  MeterRegisterStatus {
    FAIL(0),
    SUCCESS(1),
    UNBIND(2),
    NOT_OWNER(3),
    STORE_CODE_ERROR(4),
    REGISTERED(5);

    int index;

    MeterRegisterStatus(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Overloads the built-in valueOf(String) and returns null, not an exception, for an unknown
     * code.
     */
    public static MeterRegisterStatus valueOf(int index) {
        for (MeterRegisterStatus status : MeterRegisterStatus.values()) {
            if (index == status.getIndex()) {
                return status;
            }
        }

        return null;
    }
}
