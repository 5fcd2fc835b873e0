/*
 * Continues the account-clean check once the meter list arrives. It asks the presenter for the
 * last glucose record and hands the list and the connection count to the entity callback.
 */
package com.belmerix.ui.module.meterPair

import com.belmerix.gp920beta.models.MeterInfo

internal class MeterPairPresenterCheckAccountCleanListCallback(
    private val presenter: MeterPairPresenter,
    private val connectNum: Int
) : (List<MeterInfo>) -> Unit {
    override fun invoke(meterList: List<MeterInfo>) {
        presenter.getLastGlucose(
            MeterPairPresenterCheckAccountCleanEntityCallback(
                connectNum,
                meterList,
                presenter
            )
        )
    }
}
