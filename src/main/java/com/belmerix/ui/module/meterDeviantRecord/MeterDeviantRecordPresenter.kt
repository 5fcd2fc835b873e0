/*
 * A presenter that only holds a reference to its view; it has no behaviour.
 */
package com.belmerix.ui.module.meterDeviantRecord

class MeterDeviantRecordPresenter(private val view: MeterDeviantRecordContract.View) :
    MeterDeviantRecordContract.Presenter {
}
