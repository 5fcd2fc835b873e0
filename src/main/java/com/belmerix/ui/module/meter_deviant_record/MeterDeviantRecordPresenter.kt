/*
 * Presenter for the record menu screen; it keeps its view and has no behavior.
 */
package com.belmerix.ui.module.meter_deviant_record

class MeterDeviantRecordPresenter(private val view: MeterDeviantRecordContract.View) : MeterDeviantRecordContract.Presenter {
}
