/*
 * Resets the pair view to its INIT state when invoked.
 */
package com.belmerix.ui.module.meterPair

internal class MeterPairPresenterCanNotBindAction(
    private val presenter: MeterPairPresenter
) : () -> Unit {
    override fun invoke() {
        presenter.view.changeMeterPairView(MeterPairActivity.MeterPairStatus.INIT)
    }
}
