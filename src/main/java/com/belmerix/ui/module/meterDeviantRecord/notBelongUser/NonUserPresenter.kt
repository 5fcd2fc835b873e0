/*
 * Presenter for the non-user screen that holds its view and adds no behavior.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser

class NonUserPresenter(private val view: NonUserContract.View) : NonUserContract.Presenter
