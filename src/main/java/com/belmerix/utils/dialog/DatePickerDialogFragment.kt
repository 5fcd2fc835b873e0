/*
 * Shows a dialog for picking a start and an end date, with a header label for each date and one
 * DatePicker shared between them. Both dates arrive as DatePickerData in the fragment arguments
 * and are updated in place as the picker changes. The current DateType decides which date the
 * picker edits. When the start date moves, an end date outside the allowed window is moved to
 * match, and confirm is enabled only for a valid range. Cancel and confirm report to a callback
 * fragment found by tag, then dismiss the dialog.
 */
package com.belmerix.utils.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.belmerix.R
import com.belmerix.databinding.DialogDatePickerFragmentBinding
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.dialog.data.DatePickerData
import java.time.LocalDate

class DatePickerDialogFragment : DialogFragment(), View.OnClickListener {
    
    /**
     * Binding is assigned in onCreateView, so the click and date listeners that use it only work
     * after the view exists.
     */
    private lateinit var binding: DialogDatePickerFragmentBinding
    /**
     * Months are held 1-based here: values given to the picker subtract 1, and values read from it
     * add 1.
     */
    private lateinit var startDay: DatePickerData
    private lateinit var endDay: DatePickerData
    /**
     * Sets which header is highlighted and which date the picker edits; it starts on the start
     * date, matching the initial picker position.
     */
    private var currentDateStatus: DateType = DateType.STARTDATE
    /**
     * Kept so that onStart can re-apply the outside-touch setting when the dialog is shown; false
     * means outside taps do not close it.
     */
    private var isCancel = false
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments must be present, as newInstance supplies them, or the non-null assertion
        // throws; API 33 and later use the class-typed getParcelable overload.
        startDay = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ParamKey.START_DAY.name, DatePickerData::class.java)
        } else {
            requireArguments().getParcelable<DatePickerData>(ParamKey.START_DAY.name)
        }!!
        
        endDay = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            requireArguments().getParcelable(ParamKey.END_DAY.name, DatePickerData::class.java)
        } else {
            requireArguments().getParcelable<DatePickerData>(ParamKey.END_DAY.name)
        }!!
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogDatePickerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }
    
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return Dialog(requireActivity(), R.style.style_calendar_date_picker)
    }
    
    override fun onStart() {
        super.onStart()
        // Applied here because the Dialog exists by onStart, even if setCanceledOnTouchOutside was
        // called before it was created.
        dialog?.setCanceledOnTouchOutside(isCancel)
        val params = dialog?.window?.attributes
        val act = context as Activity
        // API 30 and later read the bounds from the current window metrics; older versions fall
        // back to the default display's metrics.
        val width = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
            act.windowManager
                .currentWindowMetrics
                .bounds
                .width()
        } else {
            val dm = DisplayMetrics()
            act.windowManager.defaultDisplay.getMetrics(dm)
            dm.widthPixels
        }
        
        params?.gravity = Gravity.CENTER
        // The dialog takes 85% of that width, e.g. 1080 px gives 918 px, centred.
        params?.width = (width * 0.85).toInt()
        dialog?.window?.attributes = params
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initParam()
    }
    
    private fun initParam() {
    
    }
    
    private fun initView() {
        binding.textStartDateDatePickerDialog.setOnClickListener(this)
        binding.textEndDateDatePickerDialog.setOnClickListener(this)
        binding.includeBtnDatePickerDialog.btnIncludeLeft.setOnClickListener(this)
        binding.includeBtnDatePickerDialog.btnIncludeRight.setOnClickListener(this)
        
        binding.includeBtnDatePickerDialog.btnIncludeLeft.setText(R.string.cancel)
        binding.includeBtnDatePickerDialog.btnIncludeLeft.setTextColor(requireContext().getColor(R.color.enterprise_smokygray))
        binding.includeBtnDatePickerDialog.btnIncludeLeft.setBackgroundResource(R.drawable.bg_button_corner_stroke_gray)
        binding.includeBtnDatePickerDialog.btnIncludeRight.setText(R.string.confirm)
        binding.includeBtnDatePickerDialog.btnIncludeRight.setTextColor(requireContext().getColor(R.color.enterprise_white))
        
        // On API 26 and later only the listener is attached. Older versions attach it through init
        // together with an initial date. setDatePickerDay below then moves the picker to the start
        // date in both cases.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            binding.pickerDatePickerDialog.setOnDateChangedListener(dateChangeWatcher)
        } else
            binding.pickerDatePickerDialog.init(
                startDay.year,
                startDay.month,
                startDay.day,
                dateChangeWatcher
            )
        
        setHeaderStartDay(startDay)
        setHeaderEndDay(endDay)
        setDatePickerDay()
    }
    
    private fun setHeaderStartDay(startDay: DatePickerData) {
        binding.textStartDateDatePickerDialog.text = startDay.displayDayString
    }
    
    private fun setHeaderEndDay(endDay: DatePickerData) {
        binding.textEndDateDatePickerDialog.text = endDay.displayDayString
    }
    
    /**
     * Runs only when the range check failed. The end date is then set from the LocalDate that
     * getPlusDay returns for the start's allDateString and 89, and its header is refreshed.
     */
    private fun reSetEndDay(sufficientCondition: Boolean) {
        if (!sufficientCondition) {
            val localDate = DateFormatCalculationUtils.getPlusDay(startDay.allDateString, 89)
            endDay.year = localDate.year
            endDay.month = localDate.monthValue
            endDay.day = localDate.dayOfMonth
            setHeaderEndDay(endDay)
        }
    }
    
    private fun setDatePickerDay() {
        // DatePicker months are 0-based, so the stored 1-based month is reduced by one.
        if (currentDateStatus == DateType.STARTDATE) {
            binding.pickerDatePickerDialog.updateDate(startDay.year, startDay.month - 1, startDay.day)
        } else {
            binding.pickerDatePickerDialog.updateDate(endDay.year, endDay.month - 1, endDay.day)
        }
    }
    
    private fun setConfirmBtnStatus(isEnable: Boolean) {
        binding.includeBtnDatePickerDialog.btnIncludeRight.isEnabled = isEnable
    }
    
    /**
     * True when the end equals the start, or lies after the start and before start plus 90 days.
     * Start plus 89 days passes, start plus 90 fails, and an end one day before the start fails.
     */
    private fun isSuitableRange(): Boolean {
        val sDDate = LocalDate.of(startDay.year, startDay.month, startDay.day)
        val eDDate = LocalDate.of(endDay.year, endDay.month, endDay.day)
        // 計算固定天數
        return (eDDate.isBefore(sDDate.plusDays(90L)) && eDDate.isAfter(sDDate))
                || sDDate == eDDate
    }
    
    /**
     * Initialised as a property when the fragment is built, so it already exists when initView
     * attaches it.
     */
    private val dateChangeWatcher =
        DatePicker.OnDateChangedListener { _: DatePicker?, year: Int, month: Int, dayOfMonth: Int ->
            if (currentDateStatus == DateType.STARTDATE) {
                startDay.year = year
                startDay.month = month + 1
                startDay.day = dayOfMonth
                setHeaderStartDay(startDay)
                // A start change is checked right away, so a start moved past the end or too far
                // before it drags the end date along.
                reSetEndDay(isSuitableRange())
            } else {
                endDay.year = year
                endDay.month = month + 1
                endDay.day = dayOfMonth
                setHeaderEndDay(endDay)
            }
            // Checked after every change, so an end date picked outside the window disables
            // confirm rather than being corrected.
            setConfirmBtnStatus(isSuitableRange())
        }
    
    /**
     * Stores the flag for later onStart calls and applies it at once if the dialog already exists.
     */
    fun setCanceledOnTouchOutside(isCancel: Boolean) {
        this.isCancel = isCancel
        dialog?.setCanceledOnTouchOutside(this.isCancel)
    }
    
    private fun changeDateType(dateType: DateType) {
        when (dateType) {
            DateType.STARTDATE -> {
                binding.textStartDateDatePickerDialog.setBackgroundResource(R.drawable.bg_dialog_radius_blue)
                binding.textStartDateDatePickerDialog.setTextColor(
                    requireContext().getColor(
                        R.color.enterprise_blue
                    )
                )
                // A resource id of 0 removes the background of the header that is not selected.
                binding.textEndDateDatePickerDialog.setBackgroundResource(0)
                binding.textEndDateDatePickerDialog.setTextColor(requireContext().getColor(R.color.enterprise_smokygray))
            }
            
            DateType.ENDDATE -> {
                binding.textStartDateDatePickerDialog.setBackgroundResource(0)
                binding.textStartDateDatePickerDialog.setTextColor(requireContext().getColor(R.color.enterprise_smokygray))
                binding.textEndDateDatePickerDialog.setBackgroundResource(R.drawable.bg_dialog_radius_blue)
                binding.textEndDateDatePickerDialog.setTextColor(requireContext().getColor(R.color.enterprise_blue))
            }
        }
        currentDateStatus = dateType
        // The status is stored before the picker moves, so setDatePickerDay loads the date of the
        // newly selected header.
        setDatePickerDay()
    }
    
    companion object {
        fun newInstance(startDay: DatePickerData, endDay: DatePickerData) =
            DatePickerDialogFragment().apply {
                // The enum constant names serve as the bundle keys that onCreate reads back.
                arguments = bundleOf(
                    ParamKey.START_DAY.name to startDay,
                    ParamKey.END_DAY.name to endDay
                )
            }
    }
    
    override fun onClick(view: View) {
        when (view.id) {
            
            binding.textStartDateDatePickerDialog.id -> {
                changeDateType(DateType.STARTDATE)
            }
            
            binding.textEndDateDatePickerDialog.id -> {
                changeDateType(DateType.ENDDATE)
            }
            
            binding.includeBtnDatePickerDialog.btnIncludeLeft.id -> {
                // The listener is looked up in the parent fragment manager by
                // MainActivity.BEFORE_OVER_VIEW_TAG. If no fragment has that tag, or it does not
                // implement the callback, nothing is notified, but the dialog is still dismissed.
                val fragment = parentFragmentManager.findFragmentByTag(MainActivity.BEFORE_OVER_VIEW_TAG)
                if (fragment is DatePickerDialogFragmentCallback) {
                    fragment.onDatePickerDialogNegativeClick()
                }
                dialog?.dismiss()
            }
            
            binding.includeBtnDatePickerDialog.btnIncludeRight.id -> {
                val fragment = parentFragmentManager.findFragmentByTag(MainActivity.BEFORE_OVER_VIEW_TAG)
                if (fragment is DatePickerDialogFragmentCallback) {
                    // The callback receives each date's allDateString, not the DatePickerData
                    // objects.
                    fragment.onDatePickerDialogPositiveClick(startDay.allDateString, endDay.allDateString)
                }
                dialog?.dismiss()
            }
        }
    }
    
    private enum class ParamKey {
        START_DAY,
        END_DAY
    }
    
    /**
     * Public so callers can name which header is active; the fragment itself switches it only
     * through changeDateType.
     */
    enum class DateType {
        STARTDATE,
        ENDDATE
    }
}
