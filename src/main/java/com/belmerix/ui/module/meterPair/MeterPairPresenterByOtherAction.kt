/*
 * Handles a meter that is bound to another account. It shows the move-account dialog only when
 * move data exists, moving is enabled and the country is Taiwan. The pair view is reset to INIT in
 * every case.
 */
package com.belmerix.ui.module.meterPair

import com.belmerix.gp920beta.networks.response.model.MeterBindCheckMoveAccountData

internal class MeterPairPresenterByOtherAction(
    private val moveData: MeterBindCheckMoveAccountData?,
    private val presenter: MeterPairPresenter
) : () -> Unit {
    override fun invoke() {
        moveData?.also { moveData ->
            if (moveData.enableMove && presenter.countryConfig.isTaiwan) {
                presenter.view.showMoveAccountDialog(moveData.account, moveData.deviceName)
            }
        }

        presenter.view.changeMeterPairView(MeterPairActivity.MeterPairStatus.INIT)
    }
}
