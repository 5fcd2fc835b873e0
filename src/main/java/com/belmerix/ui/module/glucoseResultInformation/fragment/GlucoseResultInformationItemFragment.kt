/*
 * Shows one glucose reading on a detail screen: the value in the chosen unit, measure time, meal
 * mark, out-of-range label and rise-versus-previous indicator, plus a list of notes and comments.
 * onViewCreated loads settings, builds the presenter and reads the record from the database, then
 * renders the header once. Each onResume asks the presenter for notes and comments, which come
 * back through onGetGlucoseNoteAndComment and replace the list adapter. Changes to mark and period
 * go from the NumberPicker dialog to the presenter, which reports back through
 * onUpdatePeriodAndMark. Comment and note refreshes, and scrolling to a chat channel, are driven
 * from outside through the public refresh and scroll methods.
 */
package com.belmerix.ui.module.glucoseResultInformation.fragment

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.NumberPicker

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.databinding.FragmentInformationContentBinding
import com.belmerix.gp920beta.PhotoViewerActivity
import com.belmerix.gp920beta.TakeNotesActivity
import com.belmerix.gp920beta.database.dao.ConnectionsDAO
import com.belmerix.gp920beta.database.dao.KeyDAO
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.dialog.GlucoseValueTagDescriptionDialog
import com.belmerix.gp920beta.fragment.CustomBottomSheetDialogFragment
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.InformationRiseState
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.ui.adapter.GlucoseNoteCommentAdapter
import com.belmerix.ui.module.base.BaseFragment
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity
import com.belmerix.utils.ConnectionsChannel
import com.belmerix.utils.GlucoseDisplayUtils
import com.belmerix.utils.GlucoseNoteParameter
import com.belmerix.utils.GlucoseValueTool
import com.belmerix.utils.InputHelper
import com.belmerix.utils.MarkAndPeriod
import com.belmerix.utils.Unit
import com.belmerix.utils.showWithScreenWidth
import com.belmerix.widget.LoadingWindow

import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale

/**
 * Serves as the presenter's view and as the listener for header clicks, adapter image actions, the
 * bottom sheet and note parameter callbacks.
 */
class GlucoseResultInformationItemFragment : BaseFragment(), GlucoseResultInformationItemContract.View,
    View.OnClickListener, GlucoseNoteCommentAdapter.OnImageAddClickListener, GlucoseNoteCommentAdapter.OnNoteImageClickListener, GlucoseNoteCommentAdapter.OnImageNavigateClickListener,
    CustomBottomSheetDialogFragment.CustomBottomSheetDialogCallback,
    GlucoseNoteParameter.GlucoseNoteParameterCallback {

    private lateinit var presenter: GlucoseResultInformationItemPresenter
    private lateinit var profile: Profile
    /**
     * Readable from outside but set only in getRecordEntity; any access before the fragment has
     * arguments with a record id throws, since it is lateinit.
     */
    lateinit var glucoseRecordEntity: GlucoseRecordEntity
        private set
    private lateinit var binding: FragmentInformationContentBinding
    private lateinit var unit: Unit
    private var is24HR = false
    private var markAndPeriodDialog: AlertDialog? = null
    /**
     * Set only when arguments exist; setRiseState reads it unconditionally, so the fragment must
     * be created with an "InformationRiseState" argument.
     */
    private lateinit var informationRiseState: InformationRiseState
    private var linearLayoutManager: LinearLayoutManager? = null
    /**
     * Posted only from onGetGlucoseNoteAndComment, after the adapter has been assigned, so the !!
     * holds when it runs; it runs once per post and does not post itself again.
     */
    private val refreshElapsedRunnable = Runnable { glucoseNoteCommentAdapter!!.refreshElapsed() }
    /**
     * Created per adapter load and cleared in onStop, which drops the pending refresh.
     */
    private var refreshElapsedHandler: Handler? = null
    /**
     * Set by the host before the note list loads; when true, the list scrolls to its bottom after
     * loading.
     */
    private var isCallFromChat = false
    private var glucoseNoteCommentAdapter: GlucoseNoteCommentAdapter? = null


    /**
     * Meter and 940 types share the meter icon in setDataTypeIcon.
     */
    private val isDeviceIsMeter: Boolean
        get() = glucoseRecordEntity.dataType == DATA_TYPE_METER || glucoseRecordEntity.dataType == DATA_TYPE_940

    private val isDeviceIsPOCT: Boolean
        get() = glucoseRecordEntity.dataType == DATA_TYPE_POCT

    private val isDeviceIsManual: Boolean
        get() = glucoseRecordEntity.dataType == DATA_TYPE_MANUAL

    /**
     * The binding is stored for use by every later render method, so none of them may run before
     * this.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentInformationContentBinding.inflate(inflater, container, false).also { binding = it }.root

    /**
     * Order matters: initParam must set the unit, presenter, rise state and record before any set*
     * call reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initParam()
        initView()
        setDataTypeIcon()
        setValueTextColor()
        setValueText()
        setMarkAndPeriod()
        setOverRangeLabel()
        setRiseState()
    }

    /**
     * Runs on every resume, so notes and comments are refetched and the adapter rebuilt each time
     * the screen comes back.
     */
    override fun onResume() {
        super.onResume()
        presenter.getGlucoseNoteAndComment(requireContext(), glucoseRecordEntity)
        presenter.syncNotePhotoAndInfoTask(requireContext(), glucoseRecordEntity)
    }

    /**
     * Dismisses an open mark selector so it does not outlive the paused screen; the reference is
     * cleared so onClick can create a fresh one.
     */
    override fun onPause() {
        super.onPause()
        if (markAndPeriodDialog != null) {
            markAndPeriodDialog!!.dismiss()
            markAndPeriodDialog = null
        }
    }

    /**
     * Reads the time format and unit once; a change to either setting shows only after the view is
     * recreated.
     */
    override fun initParam() {
        profile = Profile.getInstance(requireContext())
        is24HR = is24HR()
        unit = getUnit()
        presenter = GlucoseResultInformationItemPresenter(
            this,
            databaseManager,
            profile,
            KeyDAO(requireContext()),
            ConnectionsDAO.getInstance(requireContext()),
            this
        )
        // Only this guard protects the cast; a bundle without the key makes getSerializable return
        // null and the cast fail.
        if (arguments != null) {
            informationRiseState =
                requireArguments().getSerializable("InformationRiseState") as InformationRiseState
        }

        getRecordEntity()
    }

    /**
     * Only three header views get the click listener; onClick dispatches on their ids.
     */
    override fun initView() {
        binding.recyclerInformationContentView.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(requireContext())
        binding.recyclerInformationContentView.layoutManager = linearLayoutManager
        binding.includeInformationContent.textInformationGlucoseRecordHyper.setOnClickListener(
            this
        )
        binding.includeInformationContent.constraintLayoutInformationGlucoseRecordMarkDesBackground.setOnClickListener(
            this
        )
        binding.includeInformationContent.textInformationGlucoseRecordRiseDes.setOnClickListener(
            this
        )
    }

    /**
     * getInt returns 0 when the id key is missing, so a bundle lacking it still queries record 0.
     */
    private fun getRecordEntity() {
        if (arguments != null && !requireArguments().isEmpty) {
            val recordId = requireArguments().getInt(GlucoseRecord.ID)
            val cursor = sqLiteDatabaseManager.provideGlucoseRecordDAO().getRecordById(recordId)
            glucoseRecordEntity = GlucoseRecordEntity(cursor)
            // The cursor is closed right after the entity is built from it.
            cursor.close()
        }
    }

    /**
     * The stored setting is a string; only the exact value "1" selects 24-hour display.
     */
    private fun is24HR(): Boolean =
        configurationService.getConfig(
            getString(R.string.config_section_glycemic_goal),
            getString(R.string.is_24_hour_view),
            getString(R.string.is_24_hour_view_default)) == "1"

    /**
     * Falls back to Unit.MG's string form when no unit has been stored.
     */
    private fun getUnit(): Unit =
        Unit.getUnit(
            configurationService.getConfig(
                getString(R.string.config_section_glycemic_goal),
                getString(R.string.config_name_glycemic_unit),
                Unit.MG.toString()))

    /**
     * Manual entries hide the icon; POCT and any data type not matched above get the POCT icon.
     */
    private fun setDataTypeIcon() {
        if (isDeviceIsMeter) {
            binding.includeInformationContent.imgInformationGlucoseRecordDataType.setImageResource(R.drawable.ic_data_meter)
        } else if (isDeviceIsManual) {
            binding.includeInformationContent.imgInformationGlucoseRecordDataType.visibility = View.GONE
        } else {
            binding.includeInformationContent.imgInformationGlucoseRecordDataType.setImageResource(R.drawable.ic_data_poct)
            binding.includeInformationContent.imgInformationGlucoseRecordDataType.adjustViewBounds = true
        }
    }

    /**
     * The minimum check runs first, so a reading flagged both below minimum and above maximum
     * shows light blue.
     */
    private fun setValueTextColor() {
        binding.includeInformationContent.textInformationGlucoseRecordValue.setTextColor(
            if (GlucoseDisplayUtils.checkGlucoseIsOutOfMinimum(unit, glucoseRecordEntity))
                getContextCompatColor(R.color.enterprise_lightblue)
            else
                if (GlucoseDisplayUtils.checkGlucoseIsOutOfMaximum(unit, glucoseRecordEntity)) getContextCompatColor(R.color.enterprise_red)
                else getContextCompatColor(R.color.enterprise_darkgreen)
        )
    }

    /**
     * Reformats the display time from the HHmm pattern to HH:mm before choosing 24-hour or 12-hour
     * form.
     */
    private fun setValueText() {
        val formattedTime = DateFormatTools.getCustomDateFormat(
            glucoseRecordEntity.displayMeasureTime,
            "HHmm",
            "HH:mm"
        )

        if (is24HR) {
            binding.includeInformationContent.textInformationGlucoseRecordTime.setText(formattedTime)
            binding.includeInformationContent.textInformationGlucoseRecordAmOrPm.visibility = View.GONE
        } else {
            // In 12-hour mode the first part is shown as the time and the last part as the AM/PM
            // label.
            val timeParts = DateFormatTools.getTimeSystemStringArray(formattedTime)
            binding.includeInformationContent.textInformationGlucoseRecordTime.text = timeParts[0]
            binding.includeInformationContent.textInformationGlucoseRecordAmOrPm.visibility = View.VISIBLE
            binding.includeInformationContent.textInformationGlucoseRecordAmOrPm.text = timeParts[timeParts.size - 1]
        }
        val displayValue = glucoseRecordEntity.displayGlucoseValue
        // Lo and Hi are tested before the unit, so an out-of-meter reading shows its label instead
        // of a number in either unit.
        when {
            GlucoseValueTool.checkGlucoseRecordEntityIsLo(glucoseRecordEntity) -> {
                binding.includeInformationContent.textInformationGlucoseRecordValue.setText(R.string.glucose_item_lo)
            }

            GlucoseValueTool.checkGlucoseRecordEntityIsHi(glucoseRecordEntity) -> {
                binding.includeInformationContent.textInformationGlucoseRecordValue.setText(R.string.glucose_item_HI)
            }

            unit == Unit.MG -> {
                // With the Egypt language check true, Locale.ENGLISH keeps the digits ASCII; the
                // default locale may format them with other digit shapes.
                if (InputHelper.isLanguageIsEgypt()) {
                    binding.includeInformationContent.textInformationGlucoseRecordValue.text = String.format(Locale.ENGLISH, "%d", displayValue)
                } else {
                    binding.includeInformationContent.textInformationGlucoseRecordValue.text = String.format(Locale.getDefault(), "%d", displayValue)
                }
            }

            else -> {
                // Rounds the helper's string half-up to one decimal, so a string of "7.25" becomes
                // 7.3 before "%.1f" formats it.
                val decimal = BigDecimal(AppUtils.getMmolRoundString(displayValue)).setScale(1, BigDecimal.ROUND_HALF_UP)
                if (InputHelper.isLanguageIsEgypt()) {
                    binding.includeInformationContent.textInformationGlucoseRecordValue.text = String.format(Locale.ENGLISH, "%.1f", decimal)
                } else {
                    binding.includeInformationContent.textInformationGlucoseRecordValue.text = String.format(Locale.getDefault(), "%.1f", decimal)
                }
            }
        }

        if (unit == Unit.MG) {
            binding.includeInformationContent.textInformationGlucoseRecordUnit.text = getString(R.string.mg_dL)
        } else {
            binding.includeInformationContent.textInformationGlucoseRecordUnit.text = getString(R.string.mmol_L)
        }
    }

    /**
     * Looks up the label and icon by period first, then mark; the same pair is used to preselect
     * the picker in showRangeSelector.
     */
    private fun setMarkAndPeriod() {
        val markAndPeriod = MarkAndPeriod.getMarkAndPeriod(
            glucoseRecordEntity.displayMeasurePeriod,
            glucoseRecordEntity.displayMeasureMark)
        binding.includeInformationContent.textInformationGlucoseRecordMarkDes.setText(markAndPeriod.stringRes)
        binding.includeInformationContent.imgInformationGlucoseRecordMarkIcon.setImageDrawable(
            getContextCompatDrawable(markAndPeriod.drawableRes))
    }

    /**
     * Uses the same min-then-max order as setValueTextColor, so the label and the value colour
     * always agree.
     */
    private fun setOverRangeLabel() {
        when {
            GlucoseDisplayUtils.checkGlucoseIsOutOfMinimum(unit, glucoseRecordEntity) -> {
                setOverRangeLabelHypo()
            }
            GlucoseDisplayUtils.checkGlucoseIsOutOfMaximum(unit, glucoseRecordEntity) -> {
                setOverRangeLabelHyper()
            }
            else -> {
                // INVISIBLE keeps the label's space so the header layout does not shift between
                // in-range and out-of-range records.
                binding.includeInformationContent.textInformationGlucoseRecordHyper.visibility = View.INVISIBLE
            }
        }
    }

    private fun setOverRangeLabelHypo() {
        binding.includeInformationContent.textInformationGlucoseRecordHyper.visibility = View.VISIBLE
        binding.includeInformationContent.textInformationGlucoseRecordHyper.setText(R.string.hypo)
        binding.includeInformationContent.textInformationGlucoseRecordHyper.background = getContextCompatDrawable(
            R.drawable.bolder_of_label_of_glucose_hypo)
    }

    private fun setOverRangeLabelHyper() {
        binding.includeInformationContent.textInformationGlucoseRecordHyper.visibility = View.VISIBLE
        binding.includeInformationContent.textInformationGlucoseRecordHyper.setText(R.string.hyper)
        binding.includeInformationContent.textInformationGlucoseRecordHyper.background = getContextCompatDrawable(
            R.drawable.bolder_of_label_of_glucose_hyper)
    }

    /**
     * Only records paired with a neighbouring reading in informationRiseState get the rise block;
     * all values come from that state keyed by record id.
     */
    private fun setRiseState() {
        if (informationRiseState.getHasPaired(glucoseRecordEntity.id)) {
            val time = informationRiseState.getTime(glucoseRecordEntity.id)
            val diffValue = informationRiseState.getDiffValue(glucoseRecordEntity.id)
            val leftState = informationRiseState.getLeftState(glucoseRecordEntity.id)
            val rightState = informationRiseState.getRightState(glucoseRecordEntity.id)
            // The magnitude is shown without a sign; the direction is given by the description and
            // icon chosen below.
            if (unit == Unit.MG) {
                binding.includeInformationContent.textInformationGlucoseRecordRiseValue.text = Math.abs(
                    diffValue).toString()
            } else {
                // For the other unit the difference is divided by 18 and rounded half-up to one
                // decimal: a difference of -45 shows as 2.5.
                val d = BigDecimal(
                    (Math.abs(diffValue) / 18.0f).toDouble()).setScale(1,
                    BigDecimal.ROUND_HALF_UP)
                binding.includeInformationContent.textInformationGlucoseRecordRiseValue.text = String.format(
                    Locale.getDefault(),
                    "%.1f",
                    d.toFloat())
            }
            // Mark 1 pairs with the after-meal entries in showRangeSelector; for any other mark
            // the icon, value and time are hidden, but the description block is still styled
            // below.
            if (glucoseRecordEntity.displayMeasureMark != 1) {
                binding.includeInformationContent.imgInformationGlucoseRecordRiseIcon.visibility =
                    View.GONE
                binding.includeInformationContent.textInformationGlucoseRecordRiseValue.visibility =
                    View.GONE
                binding.includeInformationContent.textInformationGlucoseRecordRiseTime.visibility =
                    View.GONE
            }
            // Bands on the raw difference: above 60 is a high increase, 0 to 29 a low increase,
            // below 0 a decrease, and 30 to 60 falls to the else branch; a difference of 0 counts
            // as a low increase and 60 as good.
            if (diffValue > 60) {
                binding.includeInformationContent.textInformationGlucoseRecordRiseDes.text = getString(
                    R.string.high_increase)
                binding.includeInformationContent.constraintInformationGlucoseRecordRiseValueBackground.background =
                    getContextCompatDrawable(
                        R.drawable.bolder_of_label_of_glucose_rise_des_hyper)
                binding.includeInformationContent.constraintInformationGlucoseRecordRiseDesBackground.background =
                    getContextCompatDrawable(
                        R.drawable.bolder_of_label_of_glucose_rise_block_hyper)
                binding.includeInformationContent.textInformationGlucoseRecordRiseTime.setTextColor(
                    getContextCompatColor(R.color.enterprise_fuchsia))
                binding.includeInformationContent.imgInformationGlucoseRecordRiseIcon.setImageDrawable(
                    getContextCompatDrawable(
                        R.drawable.information_rise_label_increase))
            } else if (diffValue >= 0 && diffValue < 30) {
                binding.includeInformationContent.textInformationGlucoseRecordRiseDes.text = getString(
                    R.string.low_increase)
                binding.includeInformationContent.constraintInformationGlucoseRecordRiseValueBackground.background =
                    getContextCompatDrawable(
                        R.drawable.bolder_of_label_of_glucose_rise_des_hypo)
                binding.includeInformationContent.constraintInformationGlucoseRecordRiseDesBackground.background =
                    getContextCompatDrawable(
                        R.drawable.bolder_of_label_of_glucose_rise_block_hypo)
                binding.includeInformationContent.textInformationGlucoseRecordRiseTime.setTextColor(
                    getContextCompatColor(R.color.enterprise_turquoise))
                binding.includeInformationContent.imgInformationGlucoseRecordRiseIcon.setImageDrawable(
                    getContextCompatDrawable(
                        R.drawable.information_rise_label_increase))
            } else if (diffValue < 0) {
                binding.includeInformationContent.textInformationGlucoseRecordRiseDes.text = getString(
                    R.string.decrease)
                binding.includeInformationContent.constraintInformationGlucoseRecordRiseValueBackground.background =
                    getContextCompatDrawable(
                        R.drawable.bolder_of_label_of_glucose_rise_des_hypo)
                binding.includeInformationContent.constraintInformationGlucoseRecordRiseDesBackground.background =
                    getContextCompatDrawable(
                        R.drawable.bolder_of_label_of_glucose_rise_block_hypo)
                binding.includeInformationContent.textInformationGlucoseRecordRiseTime.setTextColor(
                    getContextCompatColor(R.color.enterprise_turquoise))
                binding.includeInformationContent.imgInformationGlucoseRecordRiseIcon.setImageDrawable(
                    getContextCompatDrawable(
                        R.drawable.information_rise_label_decrease))
            } else {
                binding.includeInformationContent.textInformationGlucoseRecordRiseDes.text = getString(
                    R.string.good_for_information)
                binding.includeInformationContent.constraintInformationGlucoseRecordRiseValueBackground.background =
                    getContextCompatDrawable(
                        R.drawable.bolder_of_label_of_glucose_rise_des_normal)
                binding.includeInformationContent.constraintInformationGlucoseRecordRiseDesBackground.background =
                    getContextCompatDrawable(
                        R.drawable.bolder_of_label_of_glucose_rise_block_normal)
                binding.includeInformationContent.textInformationGlucoseRecordRiseTime.setTextColor(
                    getContextCompatColor(R.color.enterprise_gray))
            }
            binding.includeInformationContent.textInformationGlucoseRecordRiseTime.text = time
            // Connecting lines are drawn for both paired and, below, some unpaired records.
            setRiseLine(leftState, rightState)
        } else {
            // Unpaired records hide the description block; Hi and Lo records whose id appears in
            // both the left and right state sets still get both lines drawn in the default style.
            binding.includeInformationContent.constraintInformationGlucoseRecordRiseDesBackground.visibility =
                View.GONE
            if (glucoseRecordEntity.isHi || glucoseRecordEntity.isLo) {
                if (informationRiseState.isIdExistInLeftState(glucoseRecordEntity.id)) {
                    if (informationRiseState.isIdExistInRightState(glucoseRecordEntity.id)) {
                        // 0 matches RiseLineStatus.DEFAULT's starting number, so both lines become
                        // thin gray.
                        setRiseLine(0, 0)
                    }
                }
            }
        }
    }

    /**
     * Each side is styled on its own; a state that matches none of the four numbers leaves that
     * line as it was.
     */
    private fun setRiseLine(leftState: Int, rightState: Int) {
        // DEFAULT draws a 1-pixel gray line, while the other states draw 6 pixels, in gray for
        // GOOD, fuchsia for high increase and turquoise for small increase.
        if (leftState == RiseLineStatus.DEFAULT.getNum()) {
            binding.includeInformationContent.viewInformationGlucoseRecordRiseLineLeft.setBackgroundColor(
                getContextCompatColor(R.color.enterprise_gainsboro))
            setRiseLineHeight(binding.includeInformationContent.viewInformationGlucoseRecordRiseLineLeft,
                1)
        } else if (leftState == RiseLineStatus.GOOD.getNum()) {
            binding.includeInformationContent.viewInformationGlucoseRecordRiseLineLeft.setBackgroundColor(
                getContextCompatColor(R.color.enterprise_gainsboro))
            setRiseLineHeight(binding.includeInformationContent.viewInformationGlucoseRecordRiseLineLeft,
                6)
        } else if (leftState == RiseLineStatus.HIGH_INCREASE.getNum()) {
            binding.includeInformationContent.viewInformationGlucoseRecordRiseLineLeft.setBackgroundColor(
                getContextCompatColor(R.color.enterprise_fuchsia))
            setRiseLineHeight(binding.includeInformationContent.viewInformationGlucoseRecordRiseLineLeft,
                6)
        } else if (leftState == RiseLineStatus.SMALL_INCREASE.getNum()) {
            binding.includeInformationContent.viewInformationGlucoseRecordRiseLineLeft.setBackgroundColor(
                getContextCompatColor(R.color.enterprise_turquoise))
            setRiseLineHeight(binding.includeInformationContent.viewInformationGlucoseRecordRiseLineLeft,
                6)
        }
        if (rightState == RiseLineStatus.DEFAULT.getNum()) {
            binding.includeInformationContent.viewInformationGlucoseRecordRiseLineRight.setBackgroundColor(
                getContextCompatColor(R.color.enterprise_gainsboro))
            setRiseLineHeight(binding.includeInformationContent.viewInformationGlucoseRecordRiseLineRight,
                1)
        } else if (rightState == RiseLineStatus.GOOD.getNum()) {
            binding.includeInformationContent.viewInformationGlucoseRecordRiseLineRight.setBackgroundColor(
                getContextCompatColor(R.color.enterprise_gainsboro))
            setRiseLineHeight(binding.includeInformationContent.viewInformationGlucoseRecordRiseLineRight,
                6)
        } else if (rightState == RiseLineStatus.HIGH_INCREASE.getNum()) {
            binding.includeInformationContent.viewInformationGlucoseRecordRiseLineRight.setBackgroundColor(
                getContextCompatColor(R.color.enterprise_fuchsia))
            setRiseLineHeight(binding.includeInformationContent.viewInformationGlucoseRecordRiseLineRight,
                6)
        } else if (rightState == RiseLineStatus.SMALL_INCREASE.getNum()) {
            binding.includeInformationContent.viewInformationGlucoseRecordRiseLineRight.setBackgroundColor(
                getContextCompatColor(R.color.enterprise_turquoise))
            setRiseLineHeight(binding.includeInformationContent.viewInformationGlucoseRecordRiseLineRight,
                6)
        }
    }

    /**
     * The height is set in raw pixels with no dp conversion, so 1 and 6 give different physical
     * sizes on different screen densities; requestLayout applies the new height.
     */
    private fun setRiseLineHeight(mView: View, pixel: Int) {
        val layoutParams = mView.layoutParams
        layoutParams.height = pixel
        mView.requestLayout()
    }

    /**
     * Removes the pending elapsed-time refresh so it cannot run after the screen stops; the next
     * adapter load posts a new one.
     */
    override fun onStop() {
        super.onStop()

        if (refreshElapsedHandler != null) {
            refreshElapsedHandler!!.removeCallbacks(refreshElapsedRunnable)
            refreshElapsedHandler = null
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The out-of-range label and the rise description open the same explanation dialog for
            // the current unit.
            R.id.textInformationGlucoseRecordHyper, R.id.textInformationGlucoseRecordRiseDes -> {
                GlucoseValueTagDescriptionDialog(context, unit).show()
            }

            R.id.constraintLayoutInformationGlucoseRecordMarkDesBackground -> {
                showRangeSelector()
            }
        }
    }

    /**
     * Builds a wheel of nine mark/period entries whose index is what the presenter receives, so
     * reordering the array changes what gets saved.
     */
    private fun showRangeSelector() {
        val ll = LinearLayout(context)
        ll.orientation = LinearLayout.HORIZONTAL
        val mNumberPicker = NumberPicker(context)
        // Blocks focus on the picker's inner text field, so the value can only be changed by
        // scrolling, not typed.
        mNumberPicker.descendantFocusability = NumberPicker.FOCUS_BLOCK_DESCENDANTS
        val mSelectText = arrayOf(
            getString(R.string.wakeup),
            getString(R.string.breakfast_before_meal),
            getString(R.string.breakfast_after_meal),
            getString(R.string.lunch_before_meal),
            getString(R.string.lunch_after_meal),
            getString(R.string.dinner_before_meal),
            getString(R.string.dinner_after_meal),
            getString(R.string.bedtime),
            getString(R.string.midnight))
        mNumberPicker.minValue = 0
        mNumberPicker.maxValue = mSelectText.size - 1
        mNumberPicker.displayedValues = mSelectText
        // Preselect the entry matching the record's current mark and period
        when (glucoseRecordEntity.displayMeasureMark) {
            1 -> {
                when (glucoseRecordEntity.displayMeasurePeriod) {
                    1 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.breakfast_after_meal))
                    2 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.lunch_after_meal))
                    3 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.dinner_after_meal))
                }
            }

            2 -> {
                when (glucoseRecordEntity.displayMeasurePeriod) {
                    1 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.breakfast_before_meal))
                    2 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.lunch_before_meal))
                    3 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.dinner_before_meal))
                }
            }

            else -> {
                when (glucoseRecordEntity.displayMeasurePeriod) {
                    0 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.bedtime))
                    5 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.midnight))
                    6 -> mNumberPicker.value = getMatchedValue(mSelectText, getString(R.string.wakeup))
                }
            }
        }

        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                               LinearLayout.LayoutParams.MATCH_PARENT)
        params.weight = 1.0f
        ll.addView(mNumberPicker, params)
        // Disables wrapping, so scrolling past midnight does not return to wake-up.
        mNumberPicker.wrapSelectorWheel = false
        markAndPeriodDialog = AlertDialog.Builder(requireContext())
            .setView(ll)
            .setCancelable(true)
            .setPositiveButton(R.string.confirm) { _, _ ->
                presenter.updatePeriodAndMark(requireContext(),
                                              sqLiteDatabaseManager.provideGlucoseRecordDAO(),
                                              glucoseRecordEntity,
                                              mNumberPicker.value,
                                              profile.uid)
            // Clearing the reference on confirm or cancel lets onPause skip dismissing a dialog
            // that is already closed.
            markAndPeriodDialog = null
        }.setNegativeButton(R.string.cancel) { _, _ -> markAndPeriodDialog = null }.create()
        if (markAndPeriodDialog != null) {
            markAndPeriodDialog!!.showWithScreenWidth(requireActivity())
        }
    }

    /**
     * Linear search by exact string; a target not found returns 0, the same as the wake-up index.
     */
    private fun getMatchedValue(mArySource: Array<String>, strTarget: String): Int {
        for (i in mArySource.indices) {
            if (strTarget == mArySource[i]) {
                return i
            }
        }
        return 0
    }

    /**
     * Each call builds a new adapter and replaces the list contents, so item state held in the old
     * adapter is lost.
     */
    override fun onGetGlucoseNoteAndComment(
        noteParameter: GlucoseNoteParameter?,
        connectionsChannelList: List<ConnectionsChannel?>,
        userUid: String?) {
        // Skips the update when the presenter reports back after the fragment has been detached,
        // since requireContext would throw.
        if (!isAdded) {
            return
        }
        glucoseNoteCommentAdapter = GlucoseNoteCommentAdapter(requireContext(), noteParameter,
                                                              connectionsChannelList, userUid)
        glucoseNoteCommentAdapter?.setOnImageAddClickListener(this)
        glucoseNoteCommentAdapter?.setOnImageNavigateClickListener(this)
        glucoseNoteCommentAdapter?.setOnNoteImageClickListener(this)
        binding.recyclerInformationContentView.adapter = glucoseNoteCommentAdapter
        refreshElapsedHandler = Handler(Looper.getMainLooper())
        // Refreshes elapsed-time text once after 60 * 2 * 1000 ms, which is two minutes.
        refreshElapsedHandler?.postDelayed(refreshElapsedRunnable, 60 * 2 * 1000L)
        if (isCallFromChat) {
            if (glucoseNoteCommentAdapter != null) {
                // Jumps to the last item, then after 200 ms scrolls a further
                // SCROLL_BOTTOM_POSITION dp so the end of that item is in view.
                val bottomPosition = glucoseNoteCommentAdapter!!.itemCount - 1
                linearLayoutManager!!.scrollToPosition(bottomPosition)
            }

            Handler(Looper.getMainLooper()).postDelayed({
               binding.recyclerInformationContentView.scrollBy(0, AppUtils.dp2px(
                   GP920Application.getInstance(), SCROLL_BOTTOM_POSITION.toFloat()))}, 200)
        }
    }

    /**
     * Re-renders only the parts that depend on mark, period and range; the value text and rise
     * block are left as they are.
     */
    override fun onUpdatePeriodAndMark() {
        setMarkAndPeriod()
        setValueTextColor()
        setOverRangeLabel()
    }

    override fun onRefreshComment(connectionsChannelList: List<ConnectionsChannel?>, channelName: String?) {
        // Ignores refreshes that arrive before the first adapter load.
        val commentAdapter = glucoseNoteCommentAdapter ?: return
        // An adapter with one item is reloaded in full through the presenter; otherwise comments
        // are updated in place and the list scrolls to the channel after layout.
        if (commentAdapter.itemCount == 1) {
            presenter.getGlucoseNoteAndComment(requireContext(), glucoseRecordEntity)
        } else {
            commentAdapter.updateComment(connectionsChannelList)
            binding.recyclerInformationContentView.post { smoothScrollToChannel(channelName) }
        }
    }

    override fun onRefreshNote(noteParameter: GlucoseNoteParameter?) {
       val adapter = glucoseNoteCommentAdapter ?: return
        adapter.updateNote(noteParameter)
    }

    /**
     * Starts the activity from the host activity, so the result with request code
     * GLUCOSE_RESULT_ITEM goes to the activity rather than to this fragment.
     */
    override fun onImageAddClick() {
        val intent = Intent(activity, TakeNotesActivity::class.java)
        intent.putExtra(GlucoseRecord.ID, glucoseRecordEntity.id)
        activity?.startActivityForResult(intent, GLUCOSE_RESULT_ITEM)
    }

    /**
     * Passes the record id to the bottom sheet as a string under "record_id".
     */
    override fun onImageNavigateClick() {
        val args = Bundle()
        args.putString("record_id", glucoseRecordEntity.id.toString())

        try {
            // Uses the host's fragment manager and commitAllowingStateLoss so adding the sheet
            // does not throw after state is saved; a host that is not
            // GlucoseResultInformationActivity makes the cast throw, which the catch prints.
            CustomBottomSheetDialogFragment(this).also {
                it.arguments = args
                ((context as GlucoseResultInformationActivity?)?.supportFragmentManager
                    ?.beginTransaction()?.add(it, "Dialog"))?.commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Opens the photo viewer on the tapped image, tagging the caller so the viewer can tell where
     * it was launched from.
     */
    override fun onNoteImageClick(uriList: ArrayList<Uri>, position: Int) {
        val intent = Intent(context, PhotoViewerActivity::class.java)
        intent.putParcelableArrayListExtra("uriList", uriList)
        intent.putExtra("imagePosition", position)
        intent.putExtra("callFrom", "GlucoseNoteCommentAdapter")
        requireContext().startActivity(intent)
    }

    /**
     * Needs the presenter, so it may only be called after onViewCreated has run initParam.
     */
    fun refreshComment(entityName: String) {
        presenter.refreshMessageComment(requireContext(), glucoseRecordEntity, entityName)
    }

    fun refreshNote() {
        // May be called before onViewCreated, such as by the delayed task in onShowLoadingWindow,
        // so it returns quietly until the presenter exists.
        if (::presenter.isInitialized.not()) return

        presenter.refreshNote(requireContext(), glucoseRecordEntity)
    }

    /**
     * Scrolls so the comment after the named channel sits at the top, then after 200 ms scrolls
     * back up by 200 dp to show the channel itself.
     */
    fun smoothScrollToChannel(channelName: String?) {
        val adapter = glucoseNoteCommentAdapter ?: return
        if (linearLayoutManager == null) return
        // Requires more than one item and a non-empty channel name; a channel that is already the
        // last item falls through to the scroll to the end.
        if (adapter.itemCount > 1 && InputHelper.isNotEmpty(channelName)) {
            val position = adapter.getChannelPosition(channelName)
            if (position != (adapter.itemCount - 1)) {
                linearLayoutManager?.scrollToPositionWithOffset(if (glucoseNoteCommentAdapter != null) glucoseNoteCommentAdapter!!.getChannelPosition(channelName) + 1 else 0, 0)
                Handler(Looper.getMainLooper()).postDelayed({
                   binding.recyclerInformationContentView.scrollBy(0, AppUtils.dp2px(GP920Application.getInstance(), SCROLL_TOP_POSITION.toFloat()))}, 200)
                return
            }
        }
        // No target channel, or it is already the last item: scroll to the end
        binding.recyclerInformationContentView.postDelayed({
            // Targets a position past the last item, itemCount + 1, with a fresh
            // RecyclerView.State, after a 100 ms delay.
            linearLayoutManager?.smoothScrollToPosition(binding.recyclerInformationContentView, RecyclerView.State(), glucoseNoteCommentAdapter!!.itemCount + 1)
        },100)
    }

    /**
     * Must be set before the notes load; onGetGlucoseNoteAndComment reads it to decide whether to
     * scroll to the bottom.
     */
    fun setCallFromChat(isCallFromChat: Boolean) {
        this.isCallFromChat = isCallFromChat
    }

    /**
     * Resolves resources through the application rather than the fragment context, so it works
     * even while the fragment is detached.
     */
    private fun getContextCompatColor(res: Int): Int = GP920Application.getInstance().resourceService.getColor(res)

    private fun getContextCompatDrawable(res: Int): Drawable = GP920Application.getInstance().resourceService.getDrawable(res)

    /**
     * Shows a deleting popup for 2.5 seconds, then reloads the note if the fragment is still
     * attached and closes the popup.
     */
    override fun onShowLoadingWindow() {
        val loadingWindow = LoadingWindow(GP920Application.getInstance().resourceService.getString(R.string.deleting))
        loadingWindow.showAsDropDown(requireActivity().findViewById(android.R.id.content), 0, 0)
        Handler(Looper.getMainLooper()).postDelayed({
            if (isAdded) refreshNote()
            loadingWindow.onDismissLoadingWindow()
        }, 2500L)
    }

    /**
     * Redraws every row without rebuilding the adapter.
     */
    override fun onUpdate() {
        glucoseNoteCommentAdapter?.notifyDataSetChanged()
    }

    companion object {

        private const val TAG = "GlucoseResultInformationItemFragment"
        /**
         * Values compared with the record's dataType in the isDeviceIs* properties.
         */
        private const val DATA_TYPE_METER = 0
        private const val DATA_TYPE_MANUAL = 1
        private const val DATA_TYPE_POCT = 2
        private const val DATA_TYPE_940 = 3
        /**
         * Request code for the TakeNotesActivity launch in onImageAddClick.
         */
        private const val GLUCOSE_RESULT_ITEM = 557
        /**
         * Both scroll offsets are in dp and converted with dp2px; the negative value scrolls
         * upward.
         */
        private const val SCROLL_BOTTOM_POSITION = 400
        private const val SCROLL_TOP_POSITION = -200

        /**
         * Arguments must carry the record id and the "InformationRiseState" entry read in
         * initParam.
         */
        @JvmStatic
        fun newInstance(args: Bundle?): GlucoseResultInformationItemFragment = GlucoseResultInformationItemFragment().apply {
            arguments = args
        }
    }

    /**
     * Only the numbers matter to setRiseLine, which compares the leftState and rightState values
     * against them.
     */
    enum class RiseLineStatus(num: Int) {
        DEFAULT(0),
        GOOD(1),
        HIGH_INCREASE(2),
        SMALL_INCREASE(3);

        private var num: Int = 0

        /**
         * Enum entries are singletons, so setNum changes the number seen by every later
         * setRiseLine comparison.
         */
        fun setNum(num: Int) {
            this.num = num
        }

        fun getNum(): Int {
           return this.num
        }

        /**
         * Copies the constructor argument into the mutable field, so each entry starts with its
         * listed number: DEFAULT 0 through SMALL_INCREASE 3.
         */
        init {
            this.num = num
        }
    }
}
