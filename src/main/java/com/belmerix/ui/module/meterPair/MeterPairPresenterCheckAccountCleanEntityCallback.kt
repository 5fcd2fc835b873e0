/*
 * Performs the last step of the account-clean check. The account counts as clean only with zero
 * connections, a non-null empty meter list and no last glucose record; then the HbA1c check runs
 * next. Any other case, including a null list, shows the not-clean dialog on the main thread.
 */
package com.belmerix.ui.module.meterPair

import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.models.MeterInfo

internal class MeterPairPresenterCheckAccountCleanEntityCallback(
    private val connectNum: Int,
    private val meterList: List<MeterInfo>?,
    private val presenter: MeterPairPresenter
) : (GlucoseRecordEntity?) -> Unit {
    override fun invoke(lastEntity: GlucoseRecordEntity?) {
        if (connectNum == 0 && meterList != null && meterList.isEmpty() && lastEntity == null) {
            presenter.checkHbA1cRecordClean()
            return
        }

        AppExecutors.getInstance().mainThread().execute {
            presenter.view.showAccountNotCleanDialog()
        }
    }
}
