/*
 * A full-screen DialogFragment that lists scanned Bluetooth meters by their display serial and
 * lets the user pick one. newInstance packs the devices into arguments, and onCreate restores
 * them. onCreateDialog stores the activity context, and onCreateView builds the list from devices
 * with non-empty names. Tapping an entry opens an AlertDialog that either blocks a banned meter or
 * asks for confirmation, then checks the network and the raw name before invoking one of the
 * nullable callbacks. Each path that reaches a callback also dismisses this dialog, and an unset
 * callback simply does nothing.
 */
package com.belmerix.gp920beta.dialog

import android.app.Dialog
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.belmerix.databinding.DialogMeterDeviceListBinding
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.models.MeterInfo
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.InputHelper
import com.belmerix.utils.MeterDeviceUtils
import com.belmerix.utils.showWithScreenWidth

class MeterDeviceListDialog : DialogFragment() {

    lateinit var bind: DialogMeterDeviceListBinding
    /**
     * nameList and shownDeviceList are filled together in setView, so the same index gives one
     * device's label and its BluetoothDevice.
     */
    private val nameList = ArrayList<String>()
    private val shownDeviceList = ArrayList<BluetoothDevice>()
    /**
     * Assigned in onCreateDialog, which the DialogFragment lifecycle runs before onCreateView, so
     * setView can use it.
     */
    private lateinit var context: Context

    var onSuccess: ((BluetoothDevice) -> Unit)? = null

    var netWrong: (() -> Unit)? = null

    var meterSnWrong: (() -> Unit)? = null

    var banMeterSn: (() -> Unit)? = null

    var btnCancel: (() -> Unit)? = null

    var tryAgain: (() -> Unit)? = null


    private var deviceArrayList: List<BluetoothDevice> = ArrayList()

    private enum class ParamKey {
        DEVICE_ARRAY
    }

    companion object {
        fun newInstance(deviceArrayList: List<BluetoothDevice>): MeterDeviceListDialog {
            val dialog = MeterDeviceListDialog()
            val args = Bundle()
            // The list is copied into a new ArrayList because putParcelableArrayList requires one;
            // later changes to the caller's list do not reach the dialog.
            args.putParcelableArrayList(ParamKey.DEVICE_ARRAY.name, ArrayList(deviceArrayList))
            dialog.arguments = args
            return dialog
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        deviceArrayList = with(requireArguments()) {
            // API 33 added the type-safe getter, and older versions use the untyped one. A missing
            // key yields null, which falls back to an empty list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableArrayList(ParamKey.DEVICE_ARRAY.name, BluetoothDevice::class.java)
            } else {
                getParcelableArrayList(ParamKey.DEVICE_ARRAY.name)
            }
        } ?: ArrayList()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = DialogMeterDeviceListBinding.inflate(inflater, container, false)
        setView()
        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        context = requireActivity()
        return Dialog(requireActivity(), R.style.FullScreenDialogToastTheme)
    }


    /** setup the view of the dialog */
    private fun setView() {
        bind.btnDialogMeterDeviceCancel.setOnClickListener(onClickListener)
        bind.btnDialogMeterDeviceSearchAgain.setOnClickListener(onClickListener)

        // Devices whose name InputHelper treats as empty are skipped entirely, so list positions
        // count only the devices shown. For example, devices named A, empty and B give positions 0
        // and 1 to A and B.
        deviceArrayList.forEach {
            it.name.run {
                if (InputHelper.isNotEmpty(this)) {
                    val tempName = MeterInfo.getMeterDisplaySerial(this)
                    nameList.add(tempName)
                    shownDeviceList.add(it)
                }
            }
        }

        ArrayAdapter(context, R.layout.item_device_list_view_item, nameList).let {
            bind.listDialogMeterDevice.apply {
                adapter = it
                onItemClickListener = this@MeterDeviceListDialog.onItemClick
            }
        }


    }

    /** [ListView.onItemClickListener] */
    private val onItemClick = AdapterView.OnItemClickListener { _, _, position, _ ->

        if (MeterDeviceUtils.isBanChinaMeter(
                nameList[position],
                CountryConfig.getInstance().serverType
            )
        ) {
            // For a banned meter, the positive button only closes the alert so the user can choose
            // again. The negative button reports through banMeterSn and closes this dialog.
            AlertDialog.Builder(context).setTitle(R.string.system_not_support).setMessage(R.string.stop_support_meter_dialog_info)
                .setPositiveButton(R.string.dialog_back_choose, null).setNegativeButton(R.string.online_customer_service) { _, _ ->
                    banMeterSn?.invoke()
                    dismiss()

                }.showWithScreenWidth(requireActivity())


        } else {
            AlertDialog.Builder(context).setTitle("")
                .setMessage(context.getString(R.string.connect_to) + " " + nameList[position] + " ?")
                .setPositiveButton(context.getString(R.string.confirm)) { _, _ ->
                    if (!(NetworkUtil.getConnectivityEnable(context))) {
                        netWrong?.invoke()
                        dismiss()

                    } else {
                        // This check uses the raw Bluetooth name, not the display label. A null
                        // name counts as having no space and goes to onSuccess.
                        if (shownDeviceList[position].name?.contains(" ") != true) onSuccess?.invoke(shownDeviceList[position])
                        else meterSnWrong?.invoke()
                        dismiss()

                    }

                }.setNegativeButton(context.getString(R.string.cancel)) { _, _ -> }
                .showWithScreenWidth(requireActivity())
        }

    }

    /** [View.OnClickListener] */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            bind.btnDialogMeterDeviceCancel.id -> {
                btnCancel?.invoke()
                dismiss()
            }
            bind.btnDialogMeterDeviceSearchAgain.id -> {
                tryAgain?.invoke()
                dismiss()
            }
        }
    }
}
