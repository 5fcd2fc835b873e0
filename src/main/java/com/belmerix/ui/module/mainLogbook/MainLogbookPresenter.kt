/*
 * Implements the empty presenter contract, holding only the view passed in.
 */
package com.belmerix.ui.module.mainLogbook

class MainLogbookPresenter(private val view: MainLogbookContract.View) : MainLogbookContract.Presenter {

}
