/*
 * Stores the view it is created with and implements the empty presenter contract. It declares no
 * methods beyond its constructor.
 */
package com.belmerix.ui.module.reward.pointTransHistory;

public class PointTransHistoryPresenter implements PointTransHistoryContract.Presenter {
    private static final String TAG = PointTransHistoryPresenter.class.getSimpleName();
    private PointTransHistoryContract.View view;

    public PointTransHistoryPresenter(PointTransHistoryContract.View view) {
        this.view = view;
    }
}
