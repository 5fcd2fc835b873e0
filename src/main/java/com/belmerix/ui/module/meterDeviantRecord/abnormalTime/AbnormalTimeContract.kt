/*
 * Empty view and presenter interfaces for the abnormal-time screen.
 */
package com.belmerix.ui.module.meterDeviantRecord.abnormalTime

interface AbnormalTimeContract {

    interface View {

    }

    interface Presenter {

    }
}
