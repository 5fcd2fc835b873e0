/*
 * Lets the user type a blood glucose reading by hand, then leads them through a date picker and a
 * time picker before passing the reading to the presenter for storage. Input rules follow the
 * configured unit: whole numbers of up to three digits for mg/dL and a decimal filter for mmol/L,
 * with both checked against one inclusive range. The value and the chosen date are kept in fields
 * between dialog callbacks, so the save click, the date confirm and onTimeSet must happen in that
 * order. After a successful save, the presenter is asked to upload the record and the result page
 * replaces this screen.
 */
package com.belmerix.ui.module.newGlucose

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog

import com.belmerix.R
import com.belmerix.databinding.ActivityNewGlucoseResultBinding
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.dialog.CustomTimePickerAlertDialog
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity
import com.belmerix.utils.DateFormatCalculationUtils
import com.belmerix.utils.DecimalNumberKeyListener
import com.belmerix.utils.GlucoseValueTool
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.MMOLInputFilter
import com.belmerix.utils.Unit
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.utils.mixpanel.MixPanelHelper.MixPanelEvent
import com.belmerix.utils.showWithScreenWidth

import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar

class NewGlucoseResultActivity : BaseActivity(), NewGlucoseResultContract.View, View.OnClickListener,
    CustomTimePickerAlertDialog.OnCustomTimeSetListener {

    /**
     * Created in initParam with the shared database manager; it answers through onSaveSuccess or
     * onSaveFail.
     */
    private lateinit var presenter: NewGlucoseResultContract.Presenter
    private lateinit var binding: ActivityNewGlucoseResultBinding
    private lateinit var unit: Unit
    /**
     * Set from configuration in initParam; only the time picker reads it.
     */
    private var is24Hour: Boolean = false

    /**
     * Holds the reading from a valid save click until onTimeSet, where an mmol/L value is
     * multiplied by 18 before it is saved.
     */
    private var glucoseValue = 0f
    /**
     * Year, month and day are set by the date picker's confirm button and read in onTimeSet; month
     * is the 0-based value DatePicker returns, which is what Calendar.set expects.
     */
    private var glucoseYear = 0
    private var glucoseMonth = 0
    private var glucoseDay = 0

    companion object {
        private const val TAG = "NewGlucoseResultActivity"
        /**
         * The bounds live in the companion, so every instance shares them and each initParam call
         * overwrites them.
         */
        private var MIN_VALUE = 0f
        private var MAX_VALUE = 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNewGlucoseResultBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Asks for the soft keyboard on entry so the value field can be typed into at once.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        )
        // initParam must run before initView, because initView reads unit.
        initParam()
        initView()
        setBackPress()
    }

    // ParamSetting
    override fun initParam() {
        presenter = NewGlucoseResultPresenter(this, sqLiteDatabaseManager)

        //Is24HourView
        is24Hour = configurationService.getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.is_24_hour_view),
            getString(R.string.is_24_hour_view_default)
        ) == "1"

        //Unit
        val cacheUnit: String = configurationService.getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.config_name_glycemic_unit),
            "0"
        )
        // The unit comes from the cached glycemic-unit config, with "0" passed as the default when
        // nothing is stored.
        unit = Unit.getUnit(cacheUnit)

        // onClick compares the typed value against these bounds before any unit conversion.
        MIN_VALUE = GlucoseValueTool.minimal
        MAX_VALUE = GlucoseValueTool.maxiaml
    }

    // ViewSetting
    override fun initView() {
        binding.textNewGlucoseResultSave.setOnClickListener(this)

        binding.textNewGlucoseResultCancel.setOnClickListener(this)

        // 將對應單位設置輸入法
        if (unit == Unit.MG) {
            // mg/dL readings are whole numbers of at most three characters, so 999 is the largest
            // that can be typed.
            binding.editNewGlucoseResultValue.inputType = InputType.TYPE_CLASS_NUMBER
            binding.editNewGlucoseResultValue.filters = arrayOf<InputFilter>(LengthFilter(3))
            binding.textNewGlucoseResultUnit.text = this.getString(R.string.mg_dL)
        } else if (unit == Unit.MMOL) {
            // mmol/L readings allow decimals; MMOLInputFilter governs which text is accepted.
            binding.editNewGlucoseResultValue.keyListener = DecimalNumberKeyListener()
            binding.editNewGlucoseResultValue.filters = arrayOf<InputFilter>(MMOLInputFilter())
            binding.textNewGlucoseResultUnit.text = this.getString(R.string.mmol_L)
        }
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Turning this callback off before re-dispatching makes the dispatcher fall
                // through to the default back handling instead of calling this callback again.
                isEnabled = false
                onBackPressedDispatcher.onBackPressed()
            }
        })
    }

    override fun onClick(v: View) {
        if (v.id == R.id.textNewGlucoseResultCancel) {
            // Cancel takes the same back-press path as the system back button.
            onBackPressedDispatcher.onBackPressed()
        } else if (v.id == R.id.textNewGlucoseResultSave) {
            // 檢查數值無誤
            if (binding.editNewGlucoseResultValue.text.toString().isEmpty()) {
                // An empty field is ignored without any message.
                return
            }

            var tempGlucoseValue = 0f

            try {
                // Parsing uses the default locale's NumberFormat, so the decimal separator follows
                // the device locale; a parse failure is only logged, and the click does nothing.
                val num: Number =
                    NumberFormat.getInstance().parse(binding.editNewGlucoseResultValue.text.toString())
                tempGlucoseValue = num.toFloat()
            } catch (e: ParseException) {
                Log.d(TAG, "onClick: ${e.message}")
                return
            }

            // 如果數值超過範圍顯示提示框
            if (checkValue(tempGlucoseValue)) {
                // Only an in-range value is kept; the date and time dialogs then finish the save.
                glucoseValue = tempGlucoseValue
                showDatePicker()
            } else {
                var min = ""
                var max = ""
                // Limits appear as whole numbers for mg/dL and as floats for mmol/L, so a bound of
                // 20.0 reads "20" in the first case and "20.0" in the second.
                if (unit == Unit.MG) {
                    min = MIN_VALUE.toInt().toString()
                    max = MAX_VALUE.toInt().toString()
                } else {
                    min = MIN_VALUE.toString()
                    max = MAX_VALUE.toString()
                }

                val message: String = String.format(
                    this.getString(R.string.glucose_result_limit_mg_dl),
                    min,
                    max
                )
                val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.error)
                    .setMessage(message)
                    .setPositiveButton(R.string.ok, null)
                dialog.showWithScreenWidth(this)
            }
        }
    }

    /**
     * Inclusive at both ends: a value equal to MIN_VALUE or MAX_VALUE passes.
     */
    private fun checkValue(n: Float): Boolean {
        val minimal = MIN_VALUE
        val maximal = MAX_VALUE
        return n in minimal..maximal
    }

    private fun showDatePicker() {
        // Hides the keyboard so it does not cover the dialogs that follow.
        KeyboardUtils.hideKeyboard(currentFocus, this)
        val c = Calendar.getInstance()

        val datePickerDialog = DatePickerDialogFixedNougatSpinner(
            this,
            R.style.style_date_picker_dialog,
            null,
            c.get(Calendar.YEAR),
            c.get(Calendar.MONTH) + 1,
            c.get(Calendar.DATE)
        )
        // Confirm stores the picked date in the fields and opens the time picker; no record exists
        // yet at this point.
        datePickerDialog.setButton(
            DialogInterface.BUTTON_POSITIVE, this.getString(R.string.confirm)
        ) { _, _ ->
            glucoseYear = datePickerDialog.datePicker.year
            glucoseMonth = datePickerDialog.datePicker.month
            glucoseDay = datePickerDialog.datePicker.dayOfMonth
            showTimePicker()
        }

        // Cancelling drops the save; the typed value stays in the field and the save button is
        // relabelled with the next string.
        datePickerDialog.setButton(
            DialogInterface.BUTTON_NEGATIVE, this.getString(R.string.cancel)
        ) { _, _ ->
            binding.textNewGlucoseResultSave.text = this.getString(R.string.next)
        }
        // Future days cannot be picked, but a later time today can, and onTimeSet handles that
        // case.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        // Not cancelable, so only its two buttons close the dialog.
        datePickerDialog.setCancelable(false)
        datePickerDialog.show()
    }

    private fun showTimePicker() {
        val c = Calendar.getInstance()
        // This activity is the listener, so the chosen time arrives in onTimeSet; the picker opens
        // at the current hour and minute.
        val timePickerDialog = CustomTimePickerAlertDialog(
            this,
            this,
            c.get(Calendar.HOUR_OF_DAY),
            c.get(Calendar.MINUTE),
            is24Hour
        )
        timePickerDialog.setCancelable(false)
        timePickerDialog.show()
    }

    override fun onTimeSet(hourOfDay: Int, minute: Int) {
        var date = Calendar.getInstance()
        // Joins the stored date with the picked time and sets the seconds to zero.
        date.set(glucoseYear, glucoseMonth, glucoseDay, hourOfDay, minute, 0)

        val currentDate = Calendar.getInstance()
        val dateFormatLocaleEnglishConstant =
            DateFormatCalculationUtils.getNewSimpleDateFormatLocaleEnglishByFormat("yyyy/MM/dd HH:mm")
        // A time later than now, such as 18:00 picked at 15:00 today, shows a toast, and the
        // record is then saved with the current time instead.
        if (date.timeInMillis > currentDate.timeInMillis) {
            val message =
                dateFormatLocaleEnglishConstant.format(
                    date.time
                ) + " " + this.getString(R.string.manual_future_time)
            Toast.makeText(
                this,
                message,
                Toast.LENGTH_LONG
            ).show()
            date = currentDate
        }

        binding.textNewGlucoseResultSave.text = this.getString(R.string.save)
        if (unit == Unit.MMOL) {
            // The presenter always gets mg/dL-scaled values; for example, 5.5 mmol/L becomes 99.
            glucoseValue *= 18F
        }
        presenter.saveData(
            this,
            glucoseValue,
            date.time,
            Profile.getInstance(this).uid
        )
    }

    override fun onSaveSuccess(
        entity: GlucoseRecordEntity,
        displayMeasureDate: String,
        utcTime: String,
    ) {
        MixPanelHelper.getInstance().trigger(MixPanelEvent.ManualGlucoseRecord)
        // The upload is requested before this screen opens the result page and finishes.
        presenter.uploadGlucoseRecordEntity(this, entity)
        openInformationPage(entity.id, displayMeasureDate, utcTime)
    }

    override fun onSaveFail() {
        // The activity stays open after a failure, so the user can press save again and pick
        // another date and time.
        Toast.makeText(
            this,
            this.getString(R.string.there_is_already_have_a_record_with_same_measure_date),
            Toast.LENGTH_LONG
        ).show()
    }

    private fun openInformationPage(
        glucoseId: Int,
        displayMeasureDate: String,
        utcTime: String,
    ) {
        val intent = Intent()
        intent.putExtra(GlucoseRecord.ID, glucoseId)
        // classTag carries this screen's TAG, and the two date strings are passed through
        // unchanged from the presenter.
        intent.putExtra("classTag", TAG)
        intent.putExtra("inputGlucoseDay", displayMeasureDate)
        intent.putExtra("inputGlucoseUtcTime", utcTime)
        intent.setClass(this, GlucoseResultInformationActivity::class.java)
        startActivity(intent)
        // Finishing removes the entry form from the back stack, so pressing back on the result
        // page does not return here.
        finish()
    }
}
