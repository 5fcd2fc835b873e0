/*
 * Groups identifiers, pairing and 12-hour flags, a unit, four target-range bounds, a ruid value
 * and a security level into one mutable object. Objects come either from the constructor, which
 * leaves the bounds and ruidFromDb at 0 and isSyncAll false, or from Builder, which adds the
 * optional values on top of the same constructor. Every field has a setter, and values are stored
 * as given.
 */
package com.belmerix.ble.bgm.belmerix.model;

import com.belmerix.ble.bgm.belmerix.utils.SecurityLevel;

public class BelmerixBleParameters {

    private long uid;
    private int meterUid;
    private boolean isPair;
    private boolean is12Hr;
    private boolean isSyncAll;

    // targetRange
    private int beforeLo;
    private int beforeHi;
    private int afterLo;
    private int afterHi;
    private int ruidFromDb;

    public enum Unit {
        MG_DL, MMOL_L
    }

    /**
     * Set only from the constructor or setUnit; the Builder passes through whatever it received,
     * including null.
     */
    private Unit unit;

    /**
     * No constructor or Builder step sets this, so it stays null until setSecurityLevel is called.
     */
    private SecurityLevel securityLevel;

    public BelmerixBleParameters(long uid, int meterUid, boolean isPair, boolean is12Hr, Unit unit) {
        this.uid = uid;
        this.meterUid = meterUid;
        this.isPair = isPair;
        this.is12Hr = is12Hr;
        this.unit = unit;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getMeterUid() {
        return meterUid;
    }

    public void setMeterUid(int meterUid) {
        this.meterUid = meterUid;
    }

    public boolean isPair() {
        return isPair;
    }

    public void setPair(boolean pair) {
        isPair = pair;
    }

    public boolean is12Hr() {
        return is12Hr;
    }

    public void set12Hr(boolean is12Hr) {
        this.is12Hr = is12Hr;
    }

    public boolean isSyncAll() {
        return isSyncAll;
    }

    public void setSyncAll(boolean syncAll) {
        isSyncAll = syncAll;
    }

    public int getBeforeLo() {
        return beforeLo;
    }

    public void setBeforeLo(int beforeLo) {
        this.beforeLo = beforeLo;
    }

    public int getBeforeHi() {
        return beforeHi;
    }

    public void setBeforeHi(int beforeHi) {
        this.beforeHi = beforeHi;
    }

    public int getAfterLo() {
        return afterLo;
    }

    public void setAfterLo(int afterLo) {
        this.afterLo = afterLo;
    }

    public int getAfterHi() {
        return afterHi;
    }

    public void setAfterHi(int afterHi) {
        this.afterHi = afterHi;
    }

    public int getRuidFromDb() {
        return ruidFromDb;
    }

    public void setRuidFromDb(int ruidFromDb) {
        this.ruidFromDb = ruidFromDb;
    }

    public Unit getUnit() {
        return unit;
    }

    public void setUnit(Unit unit) {
        this.unit = unit;
    }

    /**
     * A null level, including the initial state, is reported as NONE_SECURITY, so this getter
     * never returns null; passing null to setSecurityLevel puts it back to that default.
     */
    public SecurityLevel getSecurityLevel() {
        if (securityLevel == null) {
            return SecurityLevel.NONE_SECURITY;
        }
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    /**
     * Required values come through the Builder constructor. Target range, ruidFromDb and isSyncAll
     * are optional and default to 0 and false. There is no security-level step, so built objects
     * report NONE_SECURITY until setSecurityLevel is called on them.
     */
    public static class Builder {
        private long uid;
        private int meterUid;
        private boolean isPair;
        private boolean is12Hr;
        private boolean isSyncAll = false;
        private Unit unit;

        // targetRange
        private int beforeLo = 0;
        private int beforeHi = 0;
        private int afterLo = 0;
        private int afterHi = 0;
        private int ruidFromDb = 0;


        public Builder(long uid, int meterUid, boolean isPair, boolean is12Hr, Unit unit) {
            this.uid = uid;
            this.meterUid = meterUid;
            this.isPair = isPair;
            this.is12Hr = is12Hr;
            this.unit = unit;
        }

        public Builder isSyncAll(boolean isSyncAll) {
            this.isSyncAll = isSyncAll;
            return this;
        }

        /**
         * Takes all four bounds in one call, in the order before-low, before-high, after-low,
         * after-high, and stores them unchanged.
         */
        public Builder setTargetRange(int beforeLo, int beforeHi, int afterLo, int afterHi) {
            this.beforeLo = beforeLo;
            this.beforeHi = beforeHi;
            this.afterLo = afterLo;
            this.afterHi = afterHi;
            return this;
        }

        public Builder setRuidFromDb(int ruidFromDb) {
            this.ruidFromDb = ruidFromDb;
            return this;
        }

        /**
         * Copies an optional value only when it is nonzero or true. A freshly constructed object
         * already holds 0 and false, so skipping gives the same result, and a bound of 0 cannot be
         * told apart from an unset one. For example, setTargetRange(70, 0, 90, 180) leaves
         * beforeHi at 0 in the built object.
         */
        public BelmerixBleParameters build() {
            BelmerixBleParameters parameters = new BelmerixBleParameters(uid, meterUid, isPair, is12Hr, unit);

            if (beforeLo != 0) {
                parameters.setBeforeLo(beforeLo);
            }
            if (beforeHi != 0) {
                parameters.setBeforeHi(beforeHi);
            }
            if (afterLo != 0) {
                parameters.setAfterLo(afterLo);
            }
            if (afterHi != 0) {
                parameters.setAfterHi(afterHi);
            }
            if (ruidFromDb != 0) {
                parameters.setRuidFromDb(ruidFromDb);
            }
            if (isSyncAll) {
                parameters.setSyncAll(isSyncAll);
            }
            return parameters;
        }
    }
}
