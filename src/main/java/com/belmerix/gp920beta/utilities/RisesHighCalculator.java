package com.belmerix.gp920beta.utilities;

/**
 * Classifies the rise from a before-meal (mark 2) reading to the after-meal (mark 1) reading of
 * the same date and period, with the same bands as InformationRiseState: a rise of 30 to 60 mg/dL
 * is NORMAL, above 60 RISESHIGH, 0 to 29 RISESLOW and a fall RISESNONE. Without both readings the
 * status is NORMAL.
 */
public class RisesHighCalculator {

    public final int NORMAL = 0;
    public final int RISESHIGH = 1;
    public final int RISESLOW = 2;
    public final int RISESNONE = 3;

    private static final int HIGH_RISE_LIMIT = 60;
    private static final int LOW_RISE_LIMIT = 30;

    private final int beforeValue;
    private final int afterValue;
    private final int lastRecordInPeriodId;
    private final int risesStatus;

    /**
     * @param beforeValue          latest mark 2 (before meal) glucose of the date and period, 0 if none
     * @param afterValue           this record's glucose, 0 if there is no before value
     * @param lastRecordInPeriodId id of the latest mark 1 (after meal) record of the date and period
     */
    public RisesHighCalculator(int beforeValue, int afterValue, int lastRecordInPeriodId) {
        this.beforeValue = beforeValue;
        this.afterValue = afterValue;
        this.lastRecordInPeriodId = lastRecordInPeriodId;
        this.risesStatus = calculate();
    }

    private int calculate() {
        if (beforeValue == 0 || afterValue == 0) {
            return NORMAL;
        }
        int diff = afterValue - beforeValue;
        if (diff > HIGH_RISE_LIMIT) {
            return RISESHIGH;
        } else if (diff < 0) {
            return RISESNONE;
        } else if (diff < LOW_RISE_LIMIT) {
            return RISESLOW;
        }
        return NORMAL;
    }

    public int getBeforeValue() {
        return beforeValue;
    }

    public int getAfterValue() {
        return afterValue;
    }

    public int getLastRecordInPeriodId() {
        return lastRecordInPeriodId;
    }

    public int getRisesStatus() {
        return risesStatus;
    }
}
