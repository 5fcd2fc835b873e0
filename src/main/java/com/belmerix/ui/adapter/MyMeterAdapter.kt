/*
 * Shows the user's meters as a list with a name, model icon, Bluetooth badge and divider, and
 * reports taps through OnMyMeterItemClickListener. Binding and clicking both classify a meter by
 * passing its displaySerialNumber and the CountryConfig server type to MeterDeviceUtils. Those
 * calls decide whether it is a Bluetooth meter and whether it is a banned China meter. Rows whose
 * status equals MeFragment.METER_DEVIANT_RECORD are drawn from the raw serial number with a gray
 * icon and skip those visual checks.
 */
package com.belmerix.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.gp920beta.models.MeterInfo
import com.belmerix.ui.module.meFragment.MeFragment
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.MeterDeviceUtils

class MyMeterAdapter(
    private val meterInfoList: List<MeterInfo>,
    private val itemClickListener: OnMyMeterItemClickListener
) : RecyclerView.Adapter<MyMeterAdapter.MyMeterViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyMeterViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.listitem_my_meters, parent, false)
        return MyMeterViewHolder(view)
    }

    override fun getItemCount(): Int {
        return meterInfoList.size
    }

    override fun onBindViewHolder(holder: MyMeterViewHolder, position: Int) {


        val item = meterInfoList[position]

        // Computed for every row but applied only in the non-deviant branch below.
        val banChinaMeter = MeterDeviceUtils.isBanChinaMeter(
            item.displaySerialNumber,
            CountryConfig.getInstance().serverType
        )

        // Deviant records show serialNumber instead of displaySerialNumber and always get the gray
        // model icon.
        if (item.status == MeFragment.METER_DEVIANT_RECORD) {

            holder.itemName.text = item.serialNumber
            holder.itemBluetooth.setImageResource(R.drawable.ic_meter_model_gray)

        } else {

            holder.itemName.text = item.displaySerialNumber

            // The Bluetooth badge is only ever switched to VISIBLE here; its starting visibility
            // comes from the layout.
            if (MeterDeviceUtils.isBluetoothMeterDevice(
                    item.displaySerialNumber,
                    CountryConfig.getInstance().serverType
                )
            ) {
                holder.itemImgBt.visibility = View.VISIBLE
            }

            // A banned meter keeps whatever badge visibility was set above, but both icons are
            // swapped to gray versions.
            if (banChinaMeter) {
                holder.itemBluetooth.setImageResource(R.drawable.ic_meter_model_gray)
                holder.itemImgBt.setImageResource(R.drawable.ic_bluetooth_gray)
            }
        }

        // Hides the divider under the last row only; with three meters, only position 2 loses its
        // line.
        if (position == meterInfoList.size - 1) holder.itemLine.visibility = View.GONE

    }

    inner class MyMeterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val itemBluetooth = itemView.findViewById<ImageView>(R.id.imgItemMyMeterIcon)
        val itemName = itemView.findViewById<AppCompatTextView>(R.id.textItemMyMeterName)
        val itemLine: View = itemView.findViewById(R.id.viewItemMyMeterLine)
        val itemImgBt = itemView.findViewById<ImageView>(R.id.imgItemBt)

        init {
            // Both flags are recomputed at tap time from the current row and server type, so the
            // listener gets them even for deviant records, which binding never classifies.
            itemView.setOnClickListener {
                itemClickListener.onMyMeterItemClick(
                    meterInfoList[adapterPosition],
                    MeterDeviceUtils.isBluetoothMeterDevice(
                        meterInfoList[adapterPosition].displaySerialNumber,
                        CountryConfig.getInstance().serverType
                    ),
                    MeterDeviceUtils.isBanChinaMeter(
                        meterInfoList[adapterPosition].displaySerialNumber,
                        CountryConfig.getInstance().serverType
                    )
                )
            }
        }
    }

    interface OnMyMeterItemClickListener {
        fun onMyMeterItemClick(
            meterInfo: MeterInfo,
            hasBluetooth: Boolean,
            banChinaMeter: Boolean
        )
    }
}
