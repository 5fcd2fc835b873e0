/*
 * Fetches point transactions and formats dates and transaction numbers for the redeem screen.
 * Kotlin delegation to the injected executor and data source supplies runOnIOThread and
 * queryLatestTransRowId. getUsePointTrans reads the latest stored transaction row ID on an IO
 * thread and passes it to the network query. Without a connection, it only asks the view to show
 * its toast.
 */
package com.belmerix.ui.module.point.redeemExecute

import com.belmerix.executor.AppExecutorsRun
import com.belmerix.executor.IAppExecutors
import com.belmerix.gp920beta.database.dataSource.IPointTransDataSource
import com.belmerix.gp920beta.networks.NetworkController
import com.belmerix.gp920beta.networks.callbacks.PointTransQueryCallback
import com.belmerix.gp920beta.utilities.DateFormatTools

class PointRedeemExecutePresenter(private val view: PointRedeemExecuteContract.View,
                               val networkController: NetworkController,
                               appExecutorsRun: AppExecutorsRun,
                               pointTransDataSource: IPointTransDataSource)
    : PointRedeemExecuteContract.Presenter, IAppExecutors by appExecutorsRun, IPointTransDataSource by pointTransDataSource {
    override fun getUsePointTrans(isNet : Boolean) {
        if (isNet) runOnIOThread{
            queryLatestTransRowId { rawID -> networkController.pointTransQuery(rawID, object : PointTransQueryCallback.Listener {
                override fun onFail() {

                }

                override fun onSuccess() {
                }
            }) }
        } else {
            view.showNetWrongToast()
        }
    }

    override fun convertDateTime(timeSystem24: Boolean, convertDateTime: String): String {
        var date = ""
        var time = ""
        // Shifts the UTC timestamp to local time in the same 14-digit pattern. The date and time
        // parts are then cut from that result and joined as "yyyy-MM-dd HH:mm", or as the 12-hour
        // form when timeSystem24 is false.
        DateFormatTools.getCustomUTCtoLocal(convertDateTime, "yyyyMMddHHmmss", "yyyyMMddHHmmss").apply {
            date = DateFormatTools.getCustomDateFormat(this, "yyyyMMddHHmmss", "yyyy-MM-dd")
            time = if (timeSystem24) DateFormatTools.getCustomDateFormat(this,
                "yyyyMMddHHmmss", "HH:mm")
            else DateFormatTools.getTimeSystemStr(
                DateFormatTools.getCustomDateFormat(
                    this,
                    "yyyyMMddHHmmss", "hh:mm@a"
                )
            )
        }
        return "$date $time"
    }

    override fun transNumFormat(transNum: String): String {
        val sb = StringBuilder()
        // Splits on hyphens and drops trailing empty pieces, so "A-B-" yields two groups. Three
        // groups become "A-\nB-C" and two become "A-\nB". Any other count returns the input
        // unchanged.
        val groups = transNum.split("-").dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (groups.size == 3) {
            sb.append(groups[0]).append("-\n")
                .append(groups[1]).append("-").append(groups[2]).toString()
        } else if (groups.size == 2) {
            sb.append(groups[0]).append("-\n").append(groups[1]).toString()
        } else transNum
    }
}
