/*
 * Marker interfaces with no members, implemented by the logbook fragment and presenter.
 */
package com.belmerix.ui.module.main_logbook

interface MainLogbookContract {

    interface Presenter

    interface View

}
