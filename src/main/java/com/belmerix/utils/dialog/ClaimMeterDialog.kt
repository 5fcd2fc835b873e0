/*
 * Builds a modal dialog that lists meters with their formatted totals, lets the user check some of
 * them, and reports the checked identifiers when the positive button is pressed. The nested
 * Builder gathers the title, list and button settings, then create() inflates the layout, attaches
 * a ClaimMeterAdapter whose click callbacks come back to the Builder, and sizes the window against
 * the activity's screen. Checked identifiers build up in claimMeterList, which enables the
 * positive button only while it is non-empty. create() has to run before any adapter callback,
 * because the lateinit binding is only assigned there.
 */
package com.belmerix.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Build
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.DialogClaimMeterBinding
import com.belmerix.ui.adapter.ClaimMeterAdapter
import com.belmerix.ui.resource.ResourceService
import java.util.Locale

/**
 * Adds nothing beyond Dialog; all setup and wiring live in the Builder.
 */
class ClaimMeterDialog(
    context: Context,
    themeResId: Int
) : Dialog(context, themeResId) {

    /**
     * The context must be an Activity, since setWidth and setHeight cast it to one to read the
     * window size.
     */
    class Builder constructor(
        private val context: Context,
        private val themeResId: Int = R.style.CareBaseDialogStyle
    ) : ClaimMeterAdapter.OnDeviceListClickListener {
        private lateinit var binding: DialogClaimMeterBinding
        private var positiveButtonText: CharSequence? = null
        private var negativeButtonText: CharSequence? = null
        private var negativeButtonClickListener: ((DialogInterface?, Int) -> Unit)? = null
        private var title: CharSequence? = null
        private var isCancelable = false
        /**
         * Each entry becomes one adapter row: the key is shown as is and the Int goes through
         * formatTotalGlucoseNumber; the map's iteration order sets the row order.
         */
        private var meterList: Map<String, Int> = mapOf()
        /**
         * Filled and emptied by onDeviceListClick; this same list object is passed to the positive
         * listener, and it is never cleared between create() calls on one Builder.
         */
        private var claimMeterList: MutableList<String> = mutableListOf()
        private var positiveButtonTextColor: Int? = null
        private var negativeButtonTextColor: Int? = null
        private var positiveButtonClickListener: ((DialogInterface?, Int, MutableList<String>) -> Unit)? =
            null

        private val resource: ResourceService by lazy {
            GP920Application.getInstance().getResourceService()
        }

        /**
         * Sets the dialog width to 85% of the screen width, so a 1080 px wide screen gives (1080 *
         * 0.85).toInt() = 918 px; API 30 and up reads the current window bounds, and older
         * versions read the default display metrics.
         */
        private fun setWidth(dialog: ClaimMeterDialog) {
            val activity = context as Activity
            val display = activity.windowManager
            val window = dialog.window
            val layoutParams = window?.attributes
            val width = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = display.currentWindowMetrics
                windowMetrics.bounds.width()
            } else {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.widthPixels
            }


            /** 調整高與寬的權重 */
            layoutParams?.width = (width * 0.85).toInt()
            dialog.window?.attributes = layoutParams
        }

        /**
         * Same measuring as setWidth but on height, scaled by perc; for example, 2400 px * 0.30
         * gives 720 px.
         */
        private fun setHeight(dialog: ClaimMeterDialog, perc: Double) {
            val activity = context as Activity
            val display = activity.windowManager
            val window = dialog.window
            val layoutParams = window?.attributes

            val height = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                val windowMetrics = display.currentWindowMetrics
                windowMetrics.bounds.height()
            } else {
                val displayMetrics = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.heightPixels
            }

            /** 調整高與寬的權重 */
            layoutParams?.height = (height * perc).toInt()
            dialog.window?.attributes = layoutParams
        }

        fun setTitle(@StringRes titleId: Int): Builder {
            title = context.getText(titleId)
            return this
        }

        fun setTitle(title: CharSequence?): Builder {
            this.title = title
            return this
        }

        fun setList(list: Map<String, Int>) : Builder{
            this.meterList = list
            return this
        }

        fun setPositiveButton(
            @StringRes textId: Int,
            listener: ((dialog: DialogInterface?, which: Int, selectList: MutableList<String>) -> Unit)?
        ): Builder {
            positiveButtonText = context.getText(textId)
            positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(
            text: CharSequence?,
            listener: ((dialog: DialogInterface?, which: Int, selectList: MutableList<String>) -> Unit)?
        ): Builder {
            positiveButtonText = text
            positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            @StringRes textId: Int,
            listener: ((DialogInterface?, Int) -> Unit)?
        ): Builder {
            negativeButtonText = context.getText(textId)
            negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(
            text: CharSequence?,
            listener: ((DialogInterface?, Int) -> Unit)?
        ): Builder {
            negativeButtonText = text
            negativeButtonClickListener = listener
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            isCancelable = cancelable
            return this
        }

        /**
         * Each call inflates a new binding, and later selection callbacks enable or disable the
         * button in that newest binding.
         */
        fun create(): ClaimMeterDialog {
            binding = DialogClaimMeterBinding.inflate(LayoutInflater.from(context))
            val view = binding.root
            val dialog = ClaimMeterDialog(context, themeResId)
            dialog.setCancelable(isCancelable)

            /** Title */
            when (TextUtils.isEmpty(title)) {
                true -> binding.textClaimMeterDialogTitle.visibility = View.GONE
                false -> binding.textClaimMeterDialogTitle.text = title
            }

            // With no meters the list is hidden, so no selection can happen and a positive button,
            // which starts disabled, stays disabled.
            when (meterList.isEmpty()) {
                true -> binding.reClaimMeterDialogList.visibility = View.GONE
                false -> {
                    val deviceNameList = mutableListOf<Pair<String, String>>()
                    // map is used only for its side effect of filling deviceNameList, in pairs of
                    // (key, formatted total).
                    meterList.map { pair ->
                        deviceNameList.add(Pair(pair.key, formatTotalGlucoseNumber(pair.value)))
                    }
                    val claimMeterAdapter =
                        ClaimMeterAdapter(deviceNameList).apply {
                            // The Builder receives row clicks through onDeviceListClick.
                            setOnDeviceListClick(this@Builder)
                        }
                    binding.reClaimMeterDialogList.apply {
                        adapter = claimMeterAdapter
                        layoutManager = LinearLayoutManager(context)
                    }
                }
            }

            /** dialogLayoutStyle */
            if (positiveButtonText == null && negativeButtonText == null) {
                // Called before the wiring block below so that positiveButtonText is non-null and
                // gets wired; with a null listener a tap only dismisses the dialog.
                setPositiveButton(R.string.ok, null)
                binding.includeClaimMeterDialogButton.btnIncludeRight.setBackgroundResource(R.drawable.selector_ios_dialog_sigle_btn)
                binding.includeClaimMeterDialogButton.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText != null && negativeButtonText == null) {
                binding.includeClaimMeterDialogButton.btnIncludeLeft.visibility = View.GONE
            } else if (positiveButtonText == null && negativeButtonText != null) {
                binding.includeClaimMeterDialogButton.btnIncludeRight.visibility = View.GONE
            }

            /** set dialog btn */
            if (positiveButtonText != null) {
                binding.includeClaimMeterDialogButton.btnIncludeRight.text = positiveButtonText
                // Starts disabled, and only changConfirmBtnEnable turns it on, once at least one
                // meter is checked.
                binding.includeClaimMeterDialogButton.btnIncludeRight.isEnabled = false
                // The listener runs before dismiss and gets the live claimMeterList.
                binding.includeClaimMeterDialogButton.btnIncludeRight.setOnClickListener {
                    positiveButtonClickListener?.invoke(
                        dialog,
                        DialogInterface.BUTTON_POSITIVE,
                        claimMeterList
                    )
                    dialog.dismiss()
                }
            }
            if (negativeButtonText != null) {
                binding.includeClaimMeterDialogButton.btnIncludeLeft.text = negativeButtonText
                binding.includeClaimMeterDialogButton.btnIncludeLeft.setOnClickListener {
                    negativeButtonClickListener?.invoke(dialog, DialogInterface.BUTTON_NEGATIVE)
                    dialog.dismiss()
                }
            }

            positiveButtonTextColor?.let {
                binding.includeClaimMeterDialogButton.btnIncludeRight.setTextColor(
                    ContextCompat.getColor(
                        view.context,
                        positiveButtonTextColor!!
                    )
                )
            }
            negativeButtonTextColor?.let {
                binding.includeClaimMeterDialogButton.btnIncludeLeft.setTextColor(
                ContextCompat.getColor(view.context, negativeButtonTextColor!!)
            )
            }

            // The content view is set before the window size is applied below.
            dialog.setContentView(view)

            // Picks the height fraction from the row count: 1 gives 0.25, 2 gives 0.30, 3 gives
            // 0.40, and 0 or 4 and more give 0.45.
            val perc = when (meterList.size) {
                1 -> 0.25
                2 -> 0.30
                3 -> 0.40
                else -> 0.45
            }
            setWidth(dialog)
            setHeight(dialog, perc)
            return dialog
        }

        /**
         * Puts the total, as a string, into the total_glucose_number resource format using the
         * default locale.
         */
        private fun formatTotalGlucoseNumber(total: Int): String {
            return String.format(
                Locale.getDefault(),
                resource.getString(R.string.total_glucose_number),
                total.toString()
            )
        }

        /**
         * A shortcut for create() followed by show(), returning the shown dialog.
         */
        fun show(): ClaimMeterDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

        /**
         * claimStatus true appends the identifier without checking for duplicates, and false
         * removes its first occurrence; after either change the confirm button state is
         * recomputed.
         */
        override fun onDeviceListClick(meterSn: String, claimStatus: Boolean) {
            if (claimStatus) {
                claimMeterList.add(meterSn)
            } else {
                claimMeterList.remove(meterSn)
            }
            changConfirmBtnEnable()
        }

        /**
         * Needs the binding set by create(); calling this before create() throws, because binding
         * is lateinit.
         */
        private fun changConfirmBtnEnable() {
            binding.includeClaimMeterDialogButton.btnIncludeRight.isEnabled = claimMeterList.isNotEmpty()
        }
    }
}
