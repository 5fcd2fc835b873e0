/*
 * Shows a summary dialog after a sync, built from a list of glucose records plus display settings
 * that newInstance packs into the arguments and onCreate reads back. onCreateDialog stores the
 * host activity as activityContext, and onCreateView relies on it to label the buttons and fill
 * the content, so the dialog must be created before the view. An empty list dismisses at once. One
 * record shows its value, meal period, hypo/hyper and rise tags and its date and time; several
 * records show a count and hypo/hyper tallies. Dismissal is reported to the host activity when it
 * implements SyncCompletedDialogCallback.
 */
package com.belmerix.gp920beta.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.belmerix.GP920Application
import com.belmerix.databinding.DialogSyncCompletedBinding
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.MarkPeriod
import com.belmerix.gp920beta.utilities.RegularDailySchedule
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.TabType
import com.belmerix.utils.Unit
import com.belmerix.gp920beta.utilities.Profile
import java.util.ArrayList
import java.util.Locale
import java.util.TimeZone

class SyncCompletedDialog : DialogFragment() {

    private val TAG = SyncCompletedDialog::class.java.simpleName

    private lateinit var bind: DialogSyncCompletedBinding
    private lateinit var activityContext: Context
    private lateinit var entities: ArrayList<GlucoseRecordEntity>
    private lateinit var unit: Unit
    /**
     * Readings below this value show as "LO". It falls back to 10 when the argument is absent.
     */
    private var minValueByLocale = 0
    private var timeSystem24 = true
    /**
     * Compared with the raw value before any mmol/L conversion, so the limit is in mg/dL whatever
     * unit is shown.
     */
    private val maxValue = 600

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // API 33+ uses the typed getSerializable overload, while older versions use the untyped
        // call with a safe cast. A missing or mistyped argument becomes an empty list, which
        // setContent answers by dismissing.
        entities = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            (requireArguments().getSerializable(ParamKey.ENTITIES.name) as? ArrayList<GlucoseRecordEntity>)
                ?: ArrayList()
        } else {
            requireArguments().getSerializable(
                ParamKey.ENTITIES.name,
                ArrayList<GlucoseRecordEntity>()::class.java
            )
                ?: ArrayList()
        }

        // The unit travels as its string form and defaults to the MG string when absent.
        val unitStr = requireArguments().getString(ParamKey.UNIT.name, Unit.MG.toString())
        unit = Unit.getUnit(unitStr)
        minValueByLocale = requireArguments().getInt(ParamKey.MIN_VALUE_BY_LOCAL.name, 10)
        timeSystem24 = requireArguments().getBoolean(ParamKey.TIME_SYSTEM_24.name, true)
    }

    companion object {
        /**
         * Values go into the arguments Bundle rather than fields so onCreate can restore them when
         * the fragment is recreated. The ArrayList is stored as a Serializable, so its elements
         * must serialize when the bundle is saved.
         */
        fun newInstance(
            entities: ArrayList<GlucoseRecordEntity>,
            unit: Unit,
            minValueByLocale: Int,
            timeSystem24: Boolean
        ): SyncCompletedDialog {
            val dialog = SyncCompletedDialog()
            val args = Bundle()
            args.putSerializable(ParamKey.ENTITIES.name, entities)
            args.putString(ParamKey.UNIT.name, unit.toString())
            args.putInt(ParamKey.MIN_VALUE_BY_LOCAL.name, minValueByLocale)
            args.putBoolean(ParamKey.TIME_SYSTEM_24.name, timeSystem24)
            dialog.arguments = args

            return dialog
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // setBtn and setContent both read activityContext, which is only set in onCreateDialog.
        // They work because DialogFragment builds the dialog before it asks for the view.
        bind = DialogSyncCompletedBinding.inflate(inflater, container, false)

        setBtn()

        setContent()

        return bind.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activityContext = requireActivity()

        return Dialog(activityContext, R.style.style_calendar_date_picker)
    }

    private fun setBtn() {
        bind.btnCheckIt.setOnClickListener(onClickListener)
        bind.btnClose.setOnClickListener(onClickListener)

        bind.btnCheckIt.text = activityContext.getString(R.string.check_it)
        bind.btnClose.text = activityContext.getString(R.string.sync_complete_ok)
    }

    /**
     * Initialized when the fragment is constructed. It reads bind only when a click arrives, and
     * by then the view exists.
     */
    private val onClickListener = View.OnClickListener {
        when (it.id) {
            // With exactly one record on MainActivity, this opens that record's detail screen.
            // With several on MainActivity, it switches to the logbook tab. Any other host
            // relaunches MainActivity on the logbook tab; for example, another activity with 3
            // records ends up there.
            bind.btnCheckIt.id -> {
                if (activityContext is MainActivity) {
                    if (entities.size == 1) {
                        val intent = Intent()
                        intent.putExtra(GlucoseRecord.ID, entities[0].id)
                        intent.putExtra(
                            "inputGlucoseDay",
                            entities[0].displayMeasureDate
                        )
                        intent.putExtra(
                            "inputGlucoseUtcTime",
                            entities[0].utcTime
                        )
                        intent.setClass(
                            activityContext,
                            GlucoseResultInformationActivity::class.java
                        )

                        // activityContext keeps the activity reference after dismiss, so the
                        // following startActivity still has a context.
                        dismiss()
                        activityContext.startActivity(intent)
                        return@OnClickListener
                    }
                }

                if (activityContext is MainActivity && entities.size > 1) {
                    (activityContext as MainActivity).setTabType(TabType.LOGBOOK)

                    dismiss()
                    return@OnClickListener
                }

                // NEW_TASK together with CLEAR_TASK discards the current task, so MainActivity
                // starts as the new root. TAB_TYPE tells it which tab to open.
                val intent: Intent = Intent(activityContext, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("TAB_TYPE", TabType.LOGBOOK)
                activityContext.startActivity(intent)
            }

            bind.btnClose.id -> {
                dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After the fragment is detached, activity is null and the type check fails, so no
        // callback is sent.
        if (activity is SyncCompletedDialogCallback) {
            (activity as SyncCompletedDialogCallback).onSyncCompletedDialogDismiss()
        }
    }

    private fun setContent() {
        // Runs during onCreateView. The 0 case dismisses while the view is still being built, and
        // the two other cases pick which layout group is visible.
        when (entities.size) {
            0 -> {
                Log.d(TAG, "There is no record.")
                dismiss()
            }

            1 -> {
                setSingleRecordContent()
            }

            else -> {
                setMultiRecordContent()
            }
        }
    }

    private fun setSingleRecordContent() {
        // The single-record layout shows the value block and hides both the readings count and the
        // description used for several records.
        bind.linearDialogSyncCompletedShowValue.visibility = View.VISIBLE
        bind.linearDialogSyncCompletedReadings.visibility = View.GONE
        bind.textDialogSyncCompletedDescription.visibility = View.GONE

        val entity = entities[0]

        //mark
        val markPeriod = MarkPeriod(RegularDailySchedule())
        // The entity's period and mark codes become titles through a regular daily schedule, and
        // the two titles are joined into one meal-section label.
        val markPeriodTitle = markPeriod.getPeriodName(entity.displayMeasurePeriod)
        val markNameTitle = markPeriod.getMarkName(entity.displayMeasureMark)

        bind.textDialogSyncCompletedMealSection.text =
            MarkPeriod.getPeriodNameAndMark(activityContext, markPeriodTitle, markNameTitle)

        //content value
        bind.textDialogSyncCompletedContentValue.text =
            getValue(entity.displayGlucoseValue, entity.isOutOfRange)

        /*************  bottom information *************/
        val risesHigh = GP920Application
            .getSqLiteDatabaseManager()
            .provideGlucoseRecordDAO()
            .getRisesHigh(entity)

        // risesHigh comes from the DAO for this entity and carries its before/after values, a rise
        // status and the id of the last record in the period.
        val risesStatus = risesHigh.risesStatus
        var lowHigh = ""
        var increaseDecrease = ""
        var bottomInfo = ""

        // When both flags are 1, hypo wins and the hyper tag is not shown.
        lowHigh = if (entity.isOutOfMinimum == 1) {
            activityContext.getString(R.string.hypo)
        } else if (entity.isOutOfMaximum == 1) {
            activityContext.getString(R.string.hyper)
        } else {
            ""
        }

        // A rise tag is added only when a neighbouring value exists, the status is not NORMAL and
        // this entity is the last record in its period. For example, an earlier record in the same
        // period with status RISESHIGH gets no tag.
        if ((risesHigh.beforeValue != 0 || risesHigh.afterValue != 0)
            && risesStatus != risesHigh.NORMAL
            && risesHigh.lastRecordInPeriodId == entity.id
        ) {
            increaseDecrease = if (risesStatus == risesHigh.RISESHIGH) {
                activityContext.getString(R.string.high_increase)
            } else if (risesStatus == risesHigh.RISESNONE) {
                activityContext.getString(R.string.decrease)
            } else if (risesStatus == risesHigh.RISESLOW) {
                activityContext.getString(R.string.low_increase)
            } else {
                ""
            }
        }

        // The result depends on which parts are empty. With both empty it is "( )", which is
        // cleared. With only the rise text it is "( Decrease)", and the space after "(" is removed
        // to give "(Decrease)". With only the low/high text it stays "(Hypo )".
        bottomInfo = "(" + lowHigh + " " + increaseDecrease + ")"
        if (bottomInfo != "( )") {

            if ("" == lowHigh) {
                bottomInfo = "(" + increaseDecrease + ")"
            }
        } else {
            bottomInfo = ""
        }

        bind.textDialogSyncCompletedContentBottom.text = bottomInfo

        //date time
        val dateStr: String = getDate()
        val timeStr = getTime()
        bind.textDialogSyncCompletedContentTime.text = "$dateStr, $timeStr"
    }

    /**
     * LO is checked before HI, so a value under the minimum never shows HI even if isOutOfRange is
     * 1. For example, with minimum 20, a value of 15 gives "LO", and 650 gives "HI". In mmol/L,
     * 126 becomes 126/18 = 7.0, formatted with the device locale's decimal separator.
     */
    private fun getValue(recordValue: Int, isOutOfRange: Int): String {
        return when {
            recordValue < minValueByLocale -> "LO"
            recordValue > maxValue || isOutOfRange == 1 -> "HI"
            else -> {
                if (unit == Unit.MG) {
                    recordValue.toString() + " " + activityContext.getString(R.string.mg_dL)
                } else {
                    val valueFloat = recordValue / 18f
                    String.format(
                        Locale.getDefault(),
                        "%.1f",
                        valueFloat
                    ) + " " + activityContext.getString(R.string.mmol_L)
                }
            }
        }
    }

    /**
     * The stored yyyyMMdd date is reformatted to yyyy/MM/dd and compared as a string with
     * getTodayStr(). The "today" label replaces it only when the record's timezone also matches
     * the device timezone.
     */
    private fun getDate(): String {
        var dateStr: String =
            DateFormatTools.getCustomDateFormat(
                entities[0].displayMeasureDate,
                "yyyyMMdd",
                "yyyy/MM/dd"
            )
        if (DateFormatTools.getTodayStr() == dateStr
        ) {
            if (DateFormatTools.isEqualTimezone(
                    TimeZone.getDefault().id,
                    entities[0].timezone
                )
            ) {
                dateStr = activityContext.getString(R.string.today)
            }
        }

        return dateStr
    }

    /**
     * The stored time is HHmm. In the 24-hour system, "1405" becomes "14:05". In the 12-hour
     * system, an English locale gives "02:05 PM", and other languages put the AM/PM marker first.
     */
    private fun getTime(): String {
        return if (timeSystem24) {
            DateFormatTools.getCustomDateFormat(
                entities[0].displayMeasureTime,
                "HHmm",
                "HH:mm"
            )
        } else if (Locale.getDefault().language == Locale.ENGLISH.toString()) {
            DateFormatTools.getCustomDateFormat(
                entities[0].displayMeasureTime,
                "HHmm",
                "hh:mm aa"
            )
        } else {
            DateFormatTools.getCustomDateFormat(
                entities[0].displayMeasureTime,
                "HHmm",
                "aa hh:mm"
            )
        }
    }

    private fun setMultiRecordContent() {
        bind.linearDialogSyncCompletedShowValue.visibility = View.GONE
        bind.linearDialogSyncCompletedReadings.visibility = View.VISIBLE
        bind.textDialogSyncCompletedDescription.visibility = View.VISIBLE


        // The count is inserted as a string into the localized template. For Croatian and Bosnian
        // country codes, the plural template replaces it.
        var title =
            String.format(
                activityContext.getString(R.string.sync_completed_dialog_multi_record_content),
                entities.size.toString()
            )

        //处理区域不同读数
        val countryConfig = CountryConfig.getInstance()
        if (countryConfig.iso2 == "HR" || countryConfig.iso2 == "BA") {
            if (entities.size > 1) {
                title =
                    String.format(
                        activityContext.getString(R.string.sync_completed_dialog_multi_record_content_plural),
                        entities.size.toString()
                    )
            }
        }
        // The whole title is sized at 20dp, and its digit run is enlarged.
        val spannableString = processSpannableStr(title)
        bind.textDialogSyncCompletedGlucoseReading.text = spannableString

        val hypoCount = getHypoCount()
        val hyperCount = getHyperCount()
        // When no record crosses either limit, a praise message includes the profile name.
        if (hypoCount == 0 && hyperCount == 0) {
            val name = Profile.getInstance(activityContext).name
            val description = String.format(
                Locale.getDefault(),
                activityContext.getString(R.string.sync_completed_multi_record_perfect),
                name
            )
            bind.textDialogSyncCompletedDescription.text = description
        } else {

            // Each tally ends with a space so the parts join cleanly. For example, 2 hypos and no
            // hypers give the hypo text for 2, followed directly by the normal text.
            val hypoStr = if (hypoCount > 0) {
                String.format(
                    activityContext.getString(R.string.sync_completed_multi_record_hypo) + " ",
                    hypoCount.toString()
                )
            } else {
                ""
            }

            val hyperStr = if (hyperCount > 0) {
                String.format(
                    activityContext.getString(R.string.sync_completed_multi_record_hyper) + " ",
                    hyperCount.toString()
                )
            } else {
                ""
            }


            bind.textDialogSyncCompletedDescription.text =
                hypoStr + hyperStr + activityContext.getString(R.string.sync_completed_multi_record_normal)
        }
    }

    /**
     * A record counts only when its isOutOfMinimum flag is exactly 1. getHyperCount does the same
     * with isOutOfMaximum.
     */
    private fun getHypoCount(): Int {
        var count = 0
        for (entity in entities) {
            if (entity.isOutOfMinimum == 1) {
                count++
            }
        }

        return count
    }

    private fun getHyperCount(): Int {
        var count = 0
        for (entity: GlucoseRecordEntity in entities) {
            if (entity.isOutOfMaximum == 1) {
                count++
            }
        }
        return count
    }

    /**
     * The span runs from the first ASCII digit to the last, so any text between two separate
     * numbers is enlarged too. For example, in "Received 12 readings" the span covers indexes 9 to
     * 10 (end 11), and a string with no digits gets only the 20dp size.
     */
    private fun processSpannableStr(oriStr: String): SpannableString {
        val charArray = oriStr.toCharArray()
        val numSize = charArray.size
        var i = 0
        var startPos = -1
        var endPos = -1
        while (i < numSize) {
            val c = charArray[i]
            if (c <= '9' && c >= '0' && startPos == -1) {
                startPos = i
                endPos = i
            } else if (c <= '9' && c >= '0') {
                endPos = i
            }
            i++
        }

        val ss = SpannableString(oriStr)
        ss.setSpan(
            AbsoluteSizeSpan(20, true),
            0,
            oriStr.length,
            0
        )
        if (startPos != -1 && endPos >= startPos) {
            ss.setSpan(
                AbsoluteSizeSpan(24, true),
                startPos,
                endPos + 1,
                0
            )
        }

        return ss
    }

    /**
     * Each enum name is the key under which newInstance stores a value and onCreate reads it back.
     */
    private enum class ParamKey {
        ENTITIES, UNIT, MIN_VALUE_BY_LOCAL, TIME_SYSTEM_24
    }
}
