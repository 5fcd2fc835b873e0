/*
 * Declares empty View and Presenter marker interfaces pairing the logbook screen with its
 * presenter.
 */
package com.belmerix.ui.module.mainLogbook

interface MainLogbookContract {
    interface View
    interface Presenter
}
