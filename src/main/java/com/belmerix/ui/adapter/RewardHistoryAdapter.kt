/*
 * Binds a list of point transaction records into reward history rows. Each row shows a local date
 * and time, a name, an optional remark, and either a signed point amount or a status button. The
 * 12- or 24-hour clock choice is read once from configuration when the adapter is built, and
 * convertDateTime then uses it for every row. onBindViewHolder reads each record by position from
 * the list given to the constructor. Row taps go back through the listener set with
 * setOnClickListener, which receives the tapped position and its record.
 */
package com.belmerix.ui.adapter

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.gp920beta.database.ConfigurationService
import com.belmerix.gp920beta.models.PointTransEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.utils.PointTransType

class RewardHistoryAdapter(private val context: Context, configurationService: ConfigurationService, pointTransEntities: List<PointTransEntity>) :
    RecyclerView.Adapter<RewardHistoryAdapter.HistoryViewHolder>() {

    /**
     * Stays null until setOnClickListener is called, and the safe call in the holder ignores any
     * taps made before then.
     */
    private var onClickListener: OnClickListener? = null
    private val pointTransEntities = pointTransEntities
    private val TAG: String = "RewardHistoryAdapter"

    /**
     * Evaluated once at construction, so a later change to the clock setting shows only in a new
     * adapter; any stored value other than "1" selects the 12-hour format.
     */
    private val is24Hr = configurationService.getConfig(
        context.getString(R.string.config_section_glycemic_goal),
        context.getString(R.string.is_24_hour_view),
        context.getString(R.string.is_24_hour_view_default)
    ) == "1"

    interface OnClickListener{
        fun onClick(index: Int, entity: PointTransEntity?)
    }

    /**
     * Inner so its tap handler reads the adapter's list and current listener at click time rather
     * than when the holder is created.
     */
    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val textDatetime: TextView = itemView.findViewById(R.id.textRewardsHistoryDatetime)
        val textName: TextView = itemView.findViewById(R.id.textRewardsHistoryName)
        val textRemark: TextView = itemView.findViewById(R.id.textRewardsHistoryRemark)
        val imgPoint: AppCompatImageView = itemView.findViewById(R.id.imgRewardsHistoryPoint)
        val textPoint: TextView = itemView.findViewById(R.id.textRewardsHistoryPoint)
        val groupPoint: Group = itemView.findViewById(R.id.groupRewardsHistoryPoint)
        val btnStatus: Button = itemView.findViewById(R.id.btnRewardsHistoryStatus)

        init {
            (btnStatus.background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.enterprise_gainsboro))
            itemView.setOnClickListener {
                // adapterPosition is read at tap time, so the record passed on matches the row's
                // current place in the list.
                val entity = pointTransEntities[adapterPosition]
                onClickListener?.onClick(adapterPosition, entity)
            }

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.listitem_rewards_history, parent, false)
        return HistoryViewHolder(view)
    }

    override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
        //依type決定交易種類
        val type = pointTransEntities[position].type
        val pointTransType = PointTransType.getValue(type)
        val pointTransPoint = pointTransEntities[position].pointTransPoint
        //依pointTransPoint正負，決定是否為增或減
        val isIncreaseOrDecrease = pointTransPoint.toInt()

        //設定交易時間
        holder.textDatetime.text = convertDateTime(pointTransEntities[position].pointTransTime)

        //設定交易名稱
        holder.textName.text = if(pointTransType == PointTransType.OUT) {
            //轉贈類型
            context.getString(R.string.transfer_points)
        } else {
            // Any type other than OUT shows the record's own description as the name.
            pointTransEntities[position].pointTransDescription
        }

        //判斷remark是否為空值
        val remark = pointTransEntities[position].remark
        // Visibility is set in both branches because holders are recycled: a row that once showed
        // a remark would otherwise keep it visible when rebound to a record with an empty remark.
        if (remark.isEmpty()) {
            holder.textRemark.visibility = View.GONE
        } else {
            holder.textRemark.visibility = View.VISIBLE
            holder.textRemark.text = remark
        }

        //依點數來判斷是否有點數增減，沒有則顯示按鈕樣式
        if (isIncreaseOrDecrease == 0) {
            // A zero amount hides the icon and amount group and shows the status button instead;
            // both visibilities are set on every bind so a recycled row never shows both.
            holder.groupPoint.visibility = View.GONE
            holder.btnStatus.visibility = View.VISIBLE
            (holder.btnStatus.background as GradientDrawable).setColor(ContextCompat.getColor(context, R.color.enterprise_gainsboro))
            //依detail來判斷是否為過期狀態
            val detail = pointTransEntities[position].detail
            // An empty detail selects the redeem-ended label, and any other detail selects the
            // redeemed label.
            if (detail.isEmpty()) {
                //兌換已結束狀態
                holder.btnStatus.text = context.getString(R.string.redeem_end)
            } else {
                //已兌換狀態
                holder.btnStatus.text = context.getString(R.string.redeemed)
            }
        } else { //有點數增減情況
            holder.groupPoint.visibility = View.VISIBLE
            holder.btnStatus.visibility = View.GONE

            // Negative amounts already carry their sign in toString, so -5 shows as "-5"; the
            // positive branch adds the plus itself, so 10 shows as "+10".
            if (isIncreaseOrDecrease < 0) {
                holder.imgPoint.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_rightest_point_decrease))
                holder.textPoint.text = isIncreaseOrDecrease.toString()
                holder.textPoint.setTextColor(ContextCompat.getColor(context, R.color.enterprise_gainsboro))
            } else {
                holder.imgPoint.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_rightest_point_increase))
                holder.textPoint.text = "+$isIncreaseOrDecrease"
                holder.textPoint.setTextColor(ContextCompat.getColor(context, R.color.enterprise_blue))
            }
        }

    }

    override fun getItemCount(): Int {
        return this@RewardHistoryAdapter.pointTransEntities.size
    }

    /**
     * Converts the UTC transaction time to a local "date time" string
     */
    private fun convertDateTime(pointTransTime: String): String {
        //format to yyyy/MM/dd
        val utcToLocal = DateFormatTools.getCustomUTCtoLocal(pointTransTime, "yyyyMMddHHmmss", "yyyyMMddHHmmss")
        // The local time string is parsed again with the same 14-digit pattern so that only the
        // yyyy/MM/dd part is output.
        val date = DateFormatTools.getCustomDateFormat(utcToLocal, "yyyyMMddHHmmss", "yyyy/MM/dd")
        //format to 24hr、HH:mm
        val time = if(is24Hr) {
            DateFormatTools.getCustomDateFormat(utcToLocal, "yyyyMMddHHmmss", "HH:mm")
        }
        //format to 12hr、hh:mm@a
        else {
            // In 12-hour mode the time is first formatted as hh:mm@a, and that text is passed to
            // getTimeSystemStr for its final form.
            DateFormatTools.getTimeSystemStr(DateFormatTools.getCustomDateFormat(utcToLocal, "yyyyMMddHHmmss", "hh:mm@a"))
        }

        // Date and time are joined with a single space.
        return "$date $time"
    }

    /**
     * Passing null removes the listener, after which taps do nothing.
     */
    fun setOnClickListener(onClickListener: OnClickListener?) {
        this@RewardHistoryAdapter.onClickListener = onClickListener
    }
}
