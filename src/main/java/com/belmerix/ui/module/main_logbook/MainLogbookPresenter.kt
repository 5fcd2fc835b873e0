/*
 * Presenter that only keeps its view reference; it defines no methods.
 */
package com.belmerix.ui.module.main_logbook

class MainLogbookPresenter(private var view: MainLogbookContract.View) : MainLogbookContract.Presenter
