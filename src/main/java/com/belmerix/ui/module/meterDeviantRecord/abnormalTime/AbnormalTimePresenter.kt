/*
 * A presenter that only holds a reference to its view; it has no behaviour.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime

class AbnormalTimePresenter(private val view: AbnormalTimeContract.View) :
    AbnormalTimeContract.Presenter {
}
