/*
 * Keeps the chosen HbA1c as whole tenths in hbA1cTenths, and showValue is the one place that turns
 * it into text and shows or hides Next. onCreate builds the presenter in initParam before asking
 * it for the clock format and the stored "data from" values, which come back through
 * set24HourConfigValue and setDataFromTeamValue. Saving runs as a chain of dialogs: confirming
 * showDateDialog opens showTimeDialog, whose callback calls save, which hands the text and the
 * value to the presenter. The presenter then closes the screen through saveFinish or leaves it
 * open through saveFailed.
 */
package com.belmerix.ui.module.inputHba1c

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityInputHba1cBinding
import com.belmerix.gp920beta.dialog.CustomTimePickerAlertDialog
import com.belmerix.gp920beta.utilities.DatePickerDialogFixedNougatSpinner
import com.belmerix.ui.adapter.CareTeamEditValueAdapter
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.showWithScreenWidth

import java.util.Calendar
import java.util.Locale

/**
 * Manual HbA1c entry. The value (one decimal, in %) is picked in a dialog, the optional "data from"
 * text names where it was measured (earlier entries are offered as a list), and Next asks for the
 * date and then the time before the presenter stores the record.
 */
class InputHbA1cActivity : BaseActivity(), InputHbA1cContract.View, View.OnClickListener {

    private lateinit var binding: ActivityInputHba1cBinding
    /**
     * Created in initParam, which onCreate runs before the first presenter call.
     */
    private lateinit var presenter: InputHbA1cContract.Presenter
    /**
     * Holds only non-blank entries; while it is empty the list cannot be opened and the arrow
     * stays hidden.
     */
    private var careTeamList: List<String> = emptyList()

    /**
     * Stays false until the presenter answers checkIs24Hour; it is read when the time dialog is
     * built.
     */
    private var is24Hour = false

    /**
     * The value in tenths of a percent (65 is 6.5 %); null until the user picks one.
     */
    private var hbA1cTenths: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInputHba1cBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initParam()
        initView()
        // Both answers arrive through the View callbacks further down, not as return values.
        presenter.checkIs24Hour()
        presenter.checkCareTeamValue()
    }

    override fun initParam() {
        presenter = InputHbA1cPresenter(
            this,
            sqLiteDatabaseManager,
            GP920Application.getInstance().resourceService,
            databaseManager,
            networkController
        )
    }

    override fun initView() {
        binding.includeInputHbA1cTooBar.textInputAddToolBarTitle.text = getString(R.string.input_hba1c_title)
        binding.includeInputHbA1cTooBar.textInputAddToolBarCancel.setOnClickListener(this)
        binding.includeInputHbA1cTooBar.textInputAddToolBarNext.setOnClickListener(this)
        // Next appears only once a value has been picked.
        binding.includeInputHbA1cTooBar.textInputAddToolBarNext.visibility = View.GONE

        binding.textInputHbA1cPercentage.text = getString(R.string.hba1c)
        binding.textInputHbA1cUnit.text = "%"
        binding.textInputHbA1cDataFrom.text = getString(R.string.input_hba1c_data_from)
        // With no value yet this shows "--" and leaves Next hidden.
        showValue()
        binding.constraintInputHbA1c.setOnClickListener(this)
        binding.textInputHbA1cValue.setOnClickListener(this)

        binding.recyclerInputHbA1cCareTeam.layoutManager = LinearLayoutManager(this)
        // The arrow and the list stay hidden until stored entries arrive.
        binding.imgInputHbA1cArrow.visibility = View.GONE
        binding.viewInputHbA1cCareTeamEdit.setOnClickListener(this)
        binding.imgInputHbA1cArrow.setOnClickListener(this)
        // Starts collapsed: list and divider hidden, arrow at 0°.
        showCareTeamList(false)
    }

    override fun onClick(v: View) {
        when (v.id) {
            binding.includeInputHbA1cTooBar.textInputAddToolBarCancel.id -> onBackPressed()
            binding.includeInputHbA1cTooBar.textInputAddToolBarNext.id -> {
                // Next is hidden while the value is null, and this check also stops the date
                // dialog in that case.
                if (hbA1cTenths != null) showDateDialog()
            }
            binding.constraintInputHbA1c.id, binding.textInputHbA1cValue.id -> showValueDialog()
            // Toggles on the list's current visibility; showCareTeamList still keeps it closed
            // when there are no entries.
            binding.viewInputHbA1cCareTeamEdit.id, binding.imgInputHbA1cArrow.id ->
                showCareTeamList(binding.recyclerInputHbA1cCareTeam.visibility != View.VISIBLE)
        }
    }

    private fun showValue() {
        val tenths = hbA1cTenths
        binding.textInputHbA1cValue.text =
            if (tenths == null) "--" else String.format(Locale.US, "%d.%d", tenths / 10, tenths % 10)
        binding.includeInputHbA1cTooBar.textInputAddToolBarNext.visibility =
            if (tenths == null) View.GONE else View.VISIBLE
    }

    /**
     * Two wheels, whole percent and tenths, limited to MIN_TENTHS..MAX_TENTHS.
     */
    private fun showValueDialog() {
        // With no value yet the wheels open at DEFAULT_TENTHS, 6 and 0.
        val current = hbA1cTenths ?: DEFAULT_TENTHS
        val wholePicker = NumberPicker(this).apply {
            // The whole wheel runs from 3 to 20, from 30 / 10 and 200 / 10.
            minValue = MIN_TENTHS / 10
            maxValue = MAX_TENTHS / 10
            value = current / 10
            // Only the whole wheel stops at its ends; the tenths wheel wraps from 9 to 0.
            wrapSelectorWheel = false
        }
        val tenthPicker = NumberPicker(this).apply {
            minValue = 0
            maxValue = 9
            value = current % 10
        }
        val dot = TextView(this).apply {
            text = "."
            gravity = Gravity.CENTER
        }
        val unit = TextView(this).apply {
            text = "%"
            gravity = Gravity.CENTER
        }
        val container = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            addView(wholePicker, params)
            addView(dot, params)
            addView(tenthPicker, params)
            addView(unit, params)
        }
        AlertDialog.Builder(this)
            .setTitle(R.string.hba1c)
            .setView(container)
            .setPositiveButton(R.string.confirm) { _, _ ->
                hbA1cTenths = (wholePicker.value * 10 + tenthPicker.value).coerceIn(MIN_TENTHS, MAX_TENTHS)
                showValue()
            }
            .setNegativeButton(R.string.cancel, null)
            .showWithScreenWidth(this)
    }

    private fun showCareTeamList(show: Boolean) {
        // Opening needs both the request and at least one entry; the arrow is turned 180° while
        // the list is open.
        val visible = show && careTeamList.isNotEmpty()
        binding.recyclerInputHbA1cCareTeam.visibility = if (visible) View.VISIBLE else View.GONE
        binding.viewInputHbA1cCareTeamDivider.visibility = if (visible) View.VISIBLE else View.GONE
        binding.imgInputHbA1cArrow.rotation = if (visible) 180f else 0f
    }

    /**
     * Dates after today cannot be picked.
     */
    private fun showDateDialog() {
        // The picker opens on today's date.
        val today = Calendar.getInstance()
        val datePickerDialog = DatePickerDialogFixedNougatSpinner(
            this,
            R.style.style_date_picker_dialog,
            null,
            today.get(Calendar.YEAR),
            today.get(Calendar.MONTH),
            today.get(Calendar.DAY_OF_MONTH)
        )
        val datePicker = datePickerDialog.datePicker
        // Only year, month and day come from the picker; the other fields keep the current time
        // and are replaced in showTimeDialog.
        datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.confirm)) { _, _ ->
            val date = Calendar.getInstance().apply {
                set(datePicker.year, datePicker.month, datePicker.dayOfMonth)
            }
            showTimeDialog(date)
        }
        // Cancel stores nothing; with setCancelable(false) the two buttons are the only way to
        // close the dialog.
        datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel)) { _, _ -> }
        datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.setCancelable(false)
        datePickerDialog.show()
    }

    /**
     * A time that lies in the future is clamped to now before saving.
     */
    private fun showTimeDialog(date: Calendar) {
        // The time wheels open at the current hour and minute.
        val now = Calendar.getInstance()
        val dialog = CustomTimePickerAlertDialog(this, { hour, minute ->
            val time = (date.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, hour)
                set(Calendar.MINUTE, minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
            }
            // Picking today at 23:00 at 14:30 stores the current moment, including its seconds and
            // milliseconds, instead of 23:00:00.
            save(if (time.after(Calendar.getInstance())) Calendar.getInstance() else time)
        }, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), is24Hour)
        dialog.setCancelable(false)
        dialog.show()
    }

    private fun save(time: Calendar) {
        // Without a value nothing is saved.
        val tenths = hbA1cTenths ?: return
        // An empty or blank field becomes "".
        val careTeamValue = binding.editInputHbA1cCareTeam.text?.toString()?.trim().orEmpty()
        presenter.saveCareTeamValue(careTeamValue)
        // The presenter gets percent as a float: 65 tenths become 6.5f.
        presenter.saveHbA1cRecord(time, tenths / 10f, careTeamValue)
    }

    override fun set24HourConfigValue(is24Hour: Boolean) {
        this.is24Hour = is24Hour
    }

    override fun saveFinish() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun saveFailed() {
        // Skips the dialog when the activity is already closing, because it cannot be shown on a
        // window that is going away.
        if (!isFinishing) {
            AlertDialog.Builder(this)
                .setTitle(R.string.error)
                .setMessage(R.string.input_hba1c_save_failed)
                .setPositiveButton(R.string.ok, null)
                .showWithScreenWidth(this)
        }
    }

    /**
     * Earlier "data from" entries, newest first; picking one fills the input and closes the list.
     */
    override fun setDataFromTeamValue(editValueList: MutableList<String>) {
        // Blank entries are dropped here, so a list of only blanks leaves the arrow hidden.
        careTeamList = editValueList.filter { it.isNotBlank() }
        val adapter = CareTeamEditValueAdapter(careTeamList)
        adapter.setOnCareTeamEditValueListener(object : CareTeamEditValueAdapter.OnCareTeamEditValueListener {
            override fun onItemClick(value: String) {
                binding.editInputHbA1cCareTeam.setText(value)
                // Puts the cursor at the end of the filled-in text.
                binding.editInputHbA1cCareTeam.setSelection(value.length)
                showCareTeamList(false)
            }
        })
        binding.recyclerInputHbA1cCareTeam.adapter = adapter
        binding.imgInputHbA1cArrow.visibility = if (careTeamList.isNotEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val TAG = "InputHbA1cActivity"
        /**
         * Allowed range is 3.0 % to 20.0 %, with 6.0 % as the starting value.
         */
        private const val MIN_TENTHS = 30
        private const val MAX_TENTHS = 200
        private const val DEFAULT_TENTHS = 60

        /**
         * Starts the screen with a plain startActivity, not for a result.
         */
        fun intent(activity: Activity) {
            activity.startActivity(Intent(activity, InputHbA1cActivity::class.java))
        }
    }
}
