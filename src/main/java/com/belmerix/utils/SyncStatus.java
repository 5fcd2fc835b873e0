/*
 * Sync states with fixed integer codes, plus a reverse lookup from code to state.
 */
package com.belmerix.utils;

public enum SyncStatus {
    FAIL(0), //預設
    SYNCHRONIZED(1), //同步正常
    CLIENT_NEED_UPDATE(2), //mask, 即將新增/更新資料至Server端
    SERVER_NEED_UPDATE(3), //mask, 即將新增/更新資料至Local端
    UPLOADED_REPEAT(6); //上傳至Server端時, 資料重複

    int index;

    SyncStatus(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Linear search over values(); 6 returns UPLOADED_REPEAT, while a code with no match, such as
     * 4, falls back to FAIL.
     */
    public static SyncStatus valueOf(int syncStatus) {
        for (SyncStatus status : SyncStatus.values()) {
            if (syncStatus == status.getIndex()) {
                return status;
            }
        }
        return FAIL;
    }
}
