/*
 * Empty view and presenter interfaces that pair this menu's activity with its presenter.
 */
package com.belmerix.ui.module.meterDeviantRecord

interface MeterDeviantRecordContract {

    interface View {

    }

    interface Presenter {

    }
}
