/*
 * Empty view and presenter interfaces that pair the record menu screen with its presenter.
 */
package com.belmerix.ui.module.meter_deviant_record

interface MeterDeviantRecordContract {

    interface View

    interface Presenter
}
