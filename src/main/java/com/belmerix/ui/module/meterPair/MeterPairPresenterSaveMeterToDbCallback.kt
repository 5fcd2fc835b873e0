/*
 * Reports the result of the meter save. In both cases it writes a debug log line, then tells the
 * view whether the insert succeeded or failed.
 */
package com.belmerix.ui.module.meterPair

internal class MeterPairPresenterSaveMeterToDbCallback(
    private val presenter: MeterPairPresenter
) : (Boolean) -> Unit {
    override fun invoke(isSaveSuccess: Boolean) {
        if (isSaveSuccess) {
            presenter.onAppendDebugLog("Meter 存在")
            presenter.view.onMeterInsertSuccessful()
        } else {
            presenter.onAppendDebugLog("Meter 不存在 on Error !")
            presenter.view.onMeterInsertFailed()
        }
    }
}
