/*
 * Lists title and message pairs from MeterInfoActivity.MeterModel for the register-meter menu and
 * decides for each row whether its container is shown. Both the Taiwan message swap and the
 * visibility rule find rows by comparing textTitle with localized string resources. A title
 * therefore matches only if it equals that resource's text in the current locale.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.LisitemRegisterMeterMenuBinding
import com.belmerix.ui.module.meterInfo.MeterInfoActivity
import com.belmerix.utils.CountryConfig

class RegisterMeterMenuAdapter(
    private val meterModelList: List<MeterInfoActivity.MeterModel>,
    private val isExpired: Boolean
) : RecyclerView.Adapter<RegisterMeterMenuAdapter.MeterModelViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MeterModelViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lisitem_register_meter_menu, parent, false)
        return MeterModelViewHolder(view)
    }

    override fun getItemCount(): Int {
        return meterModelList.size
    }

    override fun onBindViewHolder(holder: MeterModelViewHolder, position: Int) {

        val context = holder.itemView.context
        val meterModel = meterModelList[position]

        holder.binding.textRegisterMeterMenuTitle.text =
            meterModel.textTitle

        // In Taiwan the warranty-expires row shows the lifetime text instead of its own message.
        if (CountryConfig.getInstance().isTaiwan &&
            meterModel.textTitle == context.getString(R.string.warranty_expires)
        ) {
            holder.binding.textRegisterMeterMenuMessage.text =
                context.getString(R.string.warranty_lifetime)
        } else {
            holder.binding.textRegisterMeterMenuMessage.text =
                meterModel.textMessage
        }

        // Parsed as (!isExpired && position == 0) || title equals registration_date, so the first
        // row is forced visible only when not expired, while the registration-date row always is;
        // an expired list's position 0 with another title gets the default.
        if (!isExpired &&
            position == 0 ||
            meterModel.textTitle == context.getString(R.string.registration_date)
        ) {
            // Matching rows are set to VISIBLE; other rows get back the layout's own
            // visibility.
            holder.binding.constraintRegisterMeterMenu.visibility = View.VISIBLE
        } else {
            holder.binding.constraintRegisterMeterMenu.visibility = holder.defaultMenuVisibility
        }
    }

    inner class MeterModelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = LisitemRegisterMeterMenuBinding.bind(itemView)
        /**
         * Read from the freshly inflated layout before any bind changes it, so it holds the
         * layout's own visibility.
         */
        val defaultMenuVisibility = binding.constraintRegisterMeterMenu.visibility
    }
}
