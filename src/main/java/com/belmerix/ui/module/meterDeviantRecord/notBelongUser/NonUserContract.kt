/*
 * Empty view and presenter marker interfaces linking NonUserActivity and NonUserPresenter.
 */
package com.belmerix.ui.module.meterDeviantRecord.notBelongUser

interface NonUserContract {
    interface View
    interface Presenter
}
