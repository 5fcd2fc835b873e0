package com.belmerix.ui.module.reward.pointTransHistory;

/**
 * Contract pairing the point transaction history view with its presenter. Both interfaces declare
 * no methods.
 */
public interface PointTransHistoryContract {

    /**
     * Interface for View
     */
    interface View {
    }

    /**
     * Interface for Presenter
     */
    interface Presenter {
    }
}
