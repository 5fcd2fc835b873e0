/*
 * RecyclerView adapter that binds each redeem event in a fixed list to one inflated item layout.
 * Each row shows the name, description, point label and minimum cost, an optional end date, and a
 * thumbnail decoded from a local file. Null text fields show as empty and a null cost as 0.
 */
package com.belmerix.ui.adapter

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ListitemRewardUseBinding
import com.belmerix.gp920beta.models.RedeemEventEntity
import com.belmerix.gp920beta.utilities.FilePath
import java.io.File

/**
 * Lists the point-redeem events: thumbnail, name, description, the lowest point cost and the end
 * date. Thumbnails are the files RedeemEventCallback downloads into the icons directory under the
 * last segment of eventImageThumb; a missing file leaves the image empty.
 */
class RedeemEventAdapter(
    private val context: Context,
    private val redeemEventEntities: List<RedeemEventEntity>
) : RecyclerView.Adapter<RedeemEventAdapter.RedeemEventViewHolder>() {

    /**
     * Resolved once when the adapter is built and reused for every row's thumbnail lookup.
     */
    private val iconsDirectory: String = FilePath(context).iconsDirectory

    inner class RedeemEventViewHolder(val binding: ListitemRewardUseBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedeemEventViewHolder {
        return RedeemEventViewHolder(
            ListitemRewardUseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun getItemCount(): Int = redeemEventEntities.size

    override fun onBindViewHolder(holder: RedeemEventViewHolder, position: Int) {
        val entity = redeemEventEntities[position]
        holder.binding.apply {
            textListItemRewardUseTitle.text = entity.eventName ?: ""
            textListItemRewardUseDescribe.text = entity.eventDesc ?: ""
            textListItemRewardUseMinUnitTitle.text = context.getString(R.string.point)
            textListItemRewardUseMinUnitPoint.text = (entity.minRedeemPoint ?: 0).toString()
            val endDate = entity.eventEndDate ?: ""
            textListItemRewardUseMinUnitEndTime.text = endDate
            // An empty end date hides both the date text and its icon. Visibility is set on every
            // bind because holders are recycled and may carry another event's state.
            val endVisibility = if (endDate.isEmpty()) View.GONE else View.VISIBLE
            textListItemRewardUseMinUnitEndTime.visibility = endVisibility
            imgListItemRewardUseMinUnitEndTime.visibility = endVisibility

            val thumb = entity.eventImageThumb ?: ""
            // getImageFileName splits both image URLs, so it needs both present.
            val file = if (thumb.isEmpty() || entity.eventImage == null) null
            else File(iconsDirectory, entity.getImageFileName(true))
            // The image is cleared when the file is absent, so a recycled holder never keeps an
            // earlier event's thumbnail. The file is decoded on every bind, on the main thread.
            if (file != null && file.exists()) {
                imgListItemRewardUse.setImageBitmap(BitmapFactory.decodeFile(file.path))
            } else {
                imgListItemRewardUse.setImageDrawable(null)
            }
        }
    }
}
