/*
 * Binds one logbook row per PairsItem in a RecyclerView. Each row shows the day of month and the
 * weekday, shades weekends, and fills six before-meal and after-meal columns with colored glucose
 * readings built as TextViews. After the readings are placed, highLight compares the first before
 * reading and the first after reading of each meal, and may draw a thin colored bar in that meal's
 * layout. Each reading view carries its record id in its tag and uses the adapter as its touch
 * listener, so a completed tap opens GlucoseResultInformationActivity with the section that holds
 * that id. Recycled holders are cleared of old readings and bars before every bind.
 */
package com.belmerix.gp920beta.adapter

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.bionimeutils.AppUtils
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.database.tables.GlucoseRecord
import com.belmerix.gp920beta.item.EntriesHistoryItem
import com.belmerix.gp920beta.item.PairsItem
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.EntriesAlgorithm
import com.belmerix.ui.module.glucoseResultInformation.GlucoseResultInformationActivity
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.GlucoseDisplayUtils
import com.belmerix.utils.InputHelper
import com.belmerix.utils.Unit
import java.io.Serializable
import java.text.NumberFormat
import java.text.ParseException
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * pairsItems sets the row count and order. sections is only read when a reading is tapped, to find
 * the group sent to the detail screen. unit selects both the number format and the highlight
 * thresholds.
 */
class PairsRcDataAdapter(private val context: Context, private val pairsItems: List<PairsItem>, private val unit: Unit, private val sections: List<List<EntriesHistoryItem>>) : RecyclerView.Adapter<PairsRcDataAdapter.PairsViewHolder>(), View.OnTouchListener {

    /**
     * Fetched once per adapter through getInstance and used only in openInformationPage.
     */
    private val entriesAlgorithm: EntriesAlgorithm = EntriesAlgorithm.getInstance()

    /**
     * Returns the default type, so every row uses the single layout inflated in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return super.getItemViewType(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PairsViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.listitem_log_book, parent, false)
        return PairsViewHolder(v)
    }

    override fun onBindViewHolder(holder: PairsViewHolder, position: Int) {
        val mItem = pairsItems[position]
        val gattime: Date = mItem.date
        val mBFPairs = mItem.beforeBreakfast
        val mAFPairs = mItem.afterBreakfast
        val mBLPairs = mItem.beforeLunch
        val mALPairs = mItem.afterLunch
        val mBDPairs = mItem.beforeDinner
        val mADPairs = mItem.afterDinner

        var str: String
        // Under the Egypt language setting the day is formatted with Locale.ENGLISH so the digits
        // stay Western. %td yields a two-digit day of month, so the 5th gives "05".
        if (InputHelper.isLanguageIsEgypt()) {
            str = String.format(Locale.ENGLISH, "%td", gattime)
        } else {
            str = String.format(Locale.getDefault(), "%td", gattime)
        }
        holder.textDay.text = str

        val mCal = Calendar.getInstance()
        mCal.time = gattime
        // Maps the Calendar weekday to a short name from string resources. The else branch falls
        // back to the locale's abbreviated weekday from %ta.
        str = when (mCal[Calendar.DAY_OF_WEEK]) {
            Calendar.SUNDAY -> {
                context.getString(R.string.sun)
            }
            Calendar.MONDAY -> {
                context.getString(R.string.mon)
            }
            Calendar.TUESDAY -> {
                context.getString(R.string.tue)
            }
            Calendar.WEDNESDAY -> {
                context.getString(R.string.wed)
            }
            Calendar.THURSDAY -> {
                context.getString(R.string.thu)
            }
            Calendar.FRIDAY -> {
                context.getString(R.string.fri)
            }
            Calendar.SATURDAY -> {
                context.getString(R.string.sat)
            }
            else -> {
                String.format("%ta", gattime)
            }
        }
        holder.textWeekday.text = str

        val calendar = Calendar.getInstance()
        calendar.time = gattime
        // Saturday and Sunday rows get the light gray background on both the title and the table,
        // and all other days get whitesmoke. Both branches set the color, so a recycled row never
        // keeps the previous day's shading.
        if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SATURDAY || calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
            holder.relativeRowTitle.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.enterprise_lightgray))
            holder.tableRootView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.enterprise_lightgray))
        } else {
            holder.relativeRowTitle.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.enterprise_whitesmoke))
            holder.tableRootView.setBackgroundColor(
                    ContextCompat.getColor(context, R.color.enterprise_whitesmoke))
        }

        // Holders are reused, so readings added for an earlier day must be removed before this
        // day's readings are appended.
        holder.linearBeforeBreakfast.removeAllViews()
        holder.linearAfterBreakfast.removeAllViews()
        holder.linearBeforeLunch.removeAllViews()
        holder.linearAfterLunch.removeAllViews()
        holder.linearBeforeDinner.removeAllViews()
        holder.linearAfterDinner.removeAllViews()

        // setHeightLight appends its bar after the meal layout's first child. Any child at index 1
        // is therefore a bar left from an earlier bind, and it is dropped here before highLight
        // decides again.
        if (holder.relativeBreakfast.childCount > 1) {
            holder.relativeBreakfast.removeViewAt(1)
        }
        if (holder.relativeLunch.childCount > 1) {
            holder.relativeLunch.removeViewAt(1)
        }
        if (holder.relativeDinner.childCount > 1) {
            holder.relativeDinner.removeViewAt(1)
        }

        var gTV: TextView
        // Each reading becomes its own TextView, stacked in the column in list order. The adapter
        // is attached as the touch listener so that tapping opens that reading's details.
        if (mBFPairs.isNotEmpty()) {
            for (gluentity in mBFPairs) {
                gTV = generateGluTextView(gluentity)
                gTV.setOnTouchListener(this)
                holder.linearBeforeBreakfast.addView(gTV)
            }
        }
        if (mAFPairs.isNotEmpty()) {
            for (gluentity in mAFPairs) {
                gTV = generateGluTextView(gluentity)
                gTV.setOnTouchListener(this)
                holder.linearAfterBreakfast.addView(gTV)
            }
        }
        if (mBLPairs.isNotEmpty()) {
            for (gluentity in mBLPairs) {
                gTV = generateGluTextView(gluentity)
                gTV.setOnTouchListener(this)
                holder.linearBeforeLunch.addView(gTV)
            }
        }
        if (mALPairs.isNotEmpty()) {
            for (gluentity in mALPairs) {
                gTV = generateGluTextView(gluentity)
                gTV.setOnTouchListener(this)
                holder.linearAfterLunch.addView(gTV)
            }
        }
        if (mBDPairs.isNotEmpty()) {
            for (gluentity in mBDPairs) {
                gTV = generateGluTextView(gluentity)
                gTV.setOnTouchListener(this)
                holder.linearBeforeDinner.addView(gTV)
            }
        }
        if (mADPairs.isNotEmpty()) {
            for (gluentity in mADPairs) {
                gTV = generateGluTextView(gluentity)
                gTV.setOnTouchListener(this)
                holder.linearAfterDinner.addView(gTV)
            }
        }

        // Must run after the columns are filled, because setHeightLight reads the first TextView
        // of the before column, which exists only once the loops above have run.
        highLight(holder, mItem)
    }

    override fun getItemCount(): Int {
        return pairsItems.size
    }

    /**
     * This fires on ACTION_UP, after a completed tap. ACTION_DOWN is consumed so the view keeps
     * receiving the gesture; a scroll taken over by the list ends in ACTION_CANCEL instead.
     */
    override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                return true
            }
            MotionEvent.ACTION_UP -> {
                // the tag holds the glucose record id
                openInformationPage(view.tag as Int)
                return false
            }
        }
        // Moves and all other actions are not consumed.
        return false
    }

    /**
     * 開啟血糖資訊介面
     */
    private fun openInformationPage(pos: Int) {
        // The whole launch is skipped when ButtonUtils.isNotDoubleClick() returns false.
        if (ButtonUtils.isNotDoubleClick()) {
            val informationIntent = Intent()
            // pos is the record id read from the tapped view's tag, passed under GlucoseRecord.ID.
            informationIntent.putExtra(GlucoseRecord.ID, pos)
            informationIntent.setClass(context, GlucoseResultInformationActivity::class.java)
            val sections = this.sections
            // findSectionIndexByRecordId returns the index of the list in sections that holds this
            // record id. That index is used directly, so it must fall within the bounds of
            // sections.
            val section = sections[entriesAlgorithm.findSectionIndexByRecordId(pos, sections)]
            // The cast selects the Serializable putExtra overload. The list instance must really
            // be Serializable at runtime, or the cast throws.
            informationIntent.putExtra("section", section as Serializable)

            context.startActivity(informationIntent)
        }
    }

    private fun generateGluTextView(gluentity: GlucoseRecordEntity): TextView {
        val newTextView = TextView(context)
        val gluDisValue: String = converseUnit(gluentity.glucoseValue)
        var afterParsingGluValue: String

        // The maximum check runs first, so a value that counts as both out of maximum and out of
        // minimum gets the maximum color. Only values that pass both checks get the third color.
        // The value is wrapped in an HTML font tag and rendered through HtmlCompat so the color
        // applies to that span.
        afterParsingGluValue = if (GlucoseDisplayUtils.checkGlucoseIsOutOfMaximum(unit, gluentity)) { // 紅色
            "<font color=#CC0000>$gluDisValue</font>"
        } else if (GlucoseDisplayUtils.checkGlucoseIsOutOfMinimum(unit, gluentity)) { // 藍色
            "<font color=#0075b0>$gluDisValue</font>"
        } else { // 綠色
            "<font color=#638C0B>$gluDisValue</font>"
        }
        val gluDisplay = HtmlCompat.fromHtml(afterParsingGluValue, HtmlCompat.FROM_HTML_MODE_LEGACY)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.CENTER
        newTextView.layoutParams = params
        newTextView.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        // This base color applies to the whole view, but the font span from the HTML overrides it
        // for the value text.
        newTextView.setTextColor(ContextCompat.getColor(context, R.color.enterprise_lightblack))
        newTextView.text = gluDisplay

        // The record id is stored as the tag, and onTouch casts it back to Int to open the
        // details.
        newTextView.tag = gluentity.id
        newTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)

        return newTextView
    }

    /**
     * Formats a stored glucose value for display. In MG mode the integer is printed as is.
     * Otherwise it is divided by 18.0 and shown with one decimal, so 126 gives "7.0" and 100 gives
     * "5.6". The Egypt language setting forces Locale.ENGLISH, and highLight parses with the same
     * locale rule.
     */
    private fun converseUnit(value: Int): String {
        return if (unit == Unit.MG) {
            if (InputHelper.isLanguageIsEgypt()) {
                String.format(Locale.ENGLISH, "%d", value)
            } else {
                value.toString()
            }
        } else {
            val mmolValue = value / 18.0
            if (InputHelper.isLanguageIsEgypt()) {
                String.format(Locale.ENGLISH, "%.1f", mmolValue)
            } else {
                String.format(Locale.getDefault(), "%.1f", mmolValue)
            }
        }
    }

    /**
     * For each meal that has both a before and an after reading, only the first entry of each list
     * is compared. The values are parsed back from the converseUnit text, so in MMOL mode they
     * carry its one-decimal rounding.
     */
    private fun highLight(holder: PairsViewHolder, pairsItem: PairsItem) {
        val upperBound: Double
        val minBound: Double
        // The thresholds are 60 and 30 in MG units, and the same numbers divided by 18 in MMOL
        // mode, about 3.33 and 1.67, which matches the scale converseUnit produces.
        if (unit == Unit.MMOL) {
            upperBound = 60.0 / 18.0
            minBound = 30.0 / 18.0
        } else {
            upperBound = 60.0
            minBound = 30.0
        }
        var before = 0.0
        var after = 0.0
        // Parsing uses the same locale choice as converseUnit, so a decimal separator written
        // there is read back correctly, for example "5,6" under a comma-decimal locale.
        val parseLocale = if (InputHelper.isLanguageIsEgypt()) Locale.ENGLISH else Locale.getDefault()

        if (pairsItem.beforeBreakfast.isNotEmpty() && pairsItem.afterBreakfast.isNotEmpty()) {
            try {
                before = NumberFormat.getInstance(parseLocale).parse(converseUnit(pairsItem.beforeBreakfast[0].glucoseValue)).toDouble()
                after = NumberFormat.getInstance(parseLocale).parse(converseUnit(pairsItem.afterBreakfast[0].glucoseValue)).toDouble()
            } catch (exception: ParseException) {
                Log.d(TAG, "highLight: " + Log.getStackTraceString(exception))
            }
            // The after measure time minus the before measure time, each read with the HHmm
            // pattern, in milliseconds.
            val dis = DateFormatTools.getTimeInMillis(pairsItem.afterBreakfast[0].displayMeasureTime, "HHmm") -
                    DateFormatTools.getTimeInMillis(pairsItem.beforeBreakfast[0].displayMeasureTime, "HHmm")

            // A pair is judged only when the after reading is at the same time or later and less
            // than 4 hours (14,400,000 ms) later. Example in MG mode: before 100 at 0730 and after
            // 170 at 0930 give a rise of 70, which is over 60, so pairs_high_light_red is drawn. A
            // rise of 20 is under 30 and gives pairs_high_light_blue. A rise from 30 to 60 draws
            // nothing.
            if (dis < 4 * 60 * 60 * 1000 && dis >= 0) {
                if (after - before > upperBound) {
                    setHeightLight(holder.relativeBreakfast, holder.linearBeforeBreakfast, ContextCompat.getDrawable(context, R.drawable.pairs_high_light_red))
                } else if (after - before < minBound || after - before < 0) {
                    setHeightLight(holder.relativeBreakfast, holder.linearBeforeBreakfast, ContextCompat.getDrawable(context, R.drawable.pairs_high_light_blue))
                }
            }
        }

        // Lunch follows the same steps as breakfast, placing any bar in relativeLunch and reading
        // the text size from the before-lunch column.
        if (pairsItem.beforeLunch.isNotEmpty() && pairsItem.afterLunch.isNotEmpty()) {
            try {
                before = NumberFormat.getInstance(parseLocale).parse(converseUnit(pairsItem.beforeLunch[0].glucoseValue)).toDouble()
                after = NumberFormat.getInstance(parseLocale).parse(converseUnit(pairsItem.afterLunch[0].glucoseValue)).toDouble()
            } catch (exception: Exception) {
                Log.d(TAG, "highLight: " + Log.getStackTraceString(exception))
            }
            val dis = DateFormatTools.getTimeInMillis(pairsItem.afterLunch[0].displayMeasureTime, "HHmm") -
                    DateFormatTools.getTimeInMillis(pairsItem.beforeLunch[0].displayMeasureTime, "HHmm")

            if (dis < 4 * 60 * 60 * 1000 && dis >= 0) {
                if (after - before > upperBound) {
                    setHeightLight(holder.relativeLunch, holder.linearBeforeLunch, ContextCompat.getDrawable(context, R.drawable.pairs_high_light_red))
                } else if (after - before < minBound || after - before < 0) {
                    setHeightLight(holder.relativeLunch, holder.linearBeforeLunch, ContextCompat.getDrawable(context, R.drawable.pairs_high_light_blue))
                }
            }
        }

        // Dinner follows the same steps, placing any bar in relativeDinner.
        if (pairsItem.beforeDinner.isNotEmpty() && pairsItem.afterDinner.isNotEmpty()) {
            try {
                before = NumberFormat.getInstance(parseLocale).parse(converseUnit(pairsItem.beforeDinner[0].glucoseValue)).toDouble()
                after = NumberFormat.getInstance(parseLocale).parse(converseUnit(pairsItem.afterDinner[0].glucoseValue)).toDouble()
            } catch (exception: ParseException) {
                Log.d(TAG, "highLight: " + Log.getStackTraceString(exception))
            }
            val dis = DateFormatTools.getTimeInMillis(pairsItem.afterDinner[0].displayMeasureTime, "HHmm") -
                    DateFormatTools.getTimeInMillis(pairsItem.beforeDinner[0].displayMeasureTime, "HHmm")

            if (dis < 4 * 60 * 60 * 1000 && dis >= 0) {
                if (after - before > upperBound) {
                    setHeightLight(holder.relativeDinner, holder.linearBeforeDinner, ContextCompat.getDrawable(context, R.drawable.pairs_high_light_red))
                } else if (after - before < minBound || after - before < 0) {
                    setHeightLight(holder.relativeDinner, holder.linearBeforeDinner, ContextCompat.getDrawable(context, R.drawable.pairs_high_light_blue))
                }
            }
        }
    }

    /**
     * Builds a bar 3 dp tall with 12 dp side margins that spans the meal layout's width, and
     * appends it to view. Its top margin equals the text size, in pixels, of the first reading in
     * llTarget. llTarget must already hold a TextView at index 0, or the cast fails.
     */
    private fun setHeightLight(view: RelativeLayout, llTarget: LinearLayout, hightlight: Drawable?) {
        val mView = View(context)
        mView.background = hightlight
        val mTV = llTarget.getChildAt(0) as TextView
        Log.d(TAG, "setHeightLight: Text is" + mTV.text)
        val param = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
        param.topMargin = mTV.textSize.toInt()
        param.marginStart = AppUtils.dp2px(context, 12f)
        param.marginEnd = AppUtils.dp2px(context, 12f)
        // Replaces the WRAP_CONTENT height given to the constructor.
        param.height = AppUtils.dp2px(context, 3f)
        mView.layoutParams = param
        view.addView(mView)
    }

    /**
     * Looks up each view once per inflated row, so onBindViewHolder can refill them on every
     * reuse. The six linear layouts take reading TextViews, the three meal RelativeLayouts take
     * highlight bars, and the row title and the table take the weekend or weekday background.
     */
    inner class PairsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Table initialization
        var textDay: TextView = itemView.findViewById(R.id.tv_day)
        var textWeekday: TextView = itemView.findViewById(R.id.tv_weekday)
        var linearBeforeBreakfast: LinearLayout = itemView.findViewById(R.id.ll_before_breakfast)
        var linearAfterBreakfast: LinearLayout = itemView.findViewById(R.id.ll_after_breakfast)
        var linearBeforeLunch: LinearLayout = itemView.findViewById(R.id.ll_before_lunch)
        var linearAfterLunch: LinearLayout = itemView.findViewById(R.id.ll_after_lunch)
        var linearBeforeDinner: LinearLayout = itemView.findViewById(R.id.ll_before_dinner)
        var linearAfterDinner: LinearLayout = itemView.findViewById(R.id.ll_after_dinner)

        var relativeRowTitle: RelativeLayout = itemView.findViewById(R.id.rlyt_row_title)
        var relativeBreakfast: RelativeLayout = itemView.findViewById(R.id.rlyt_breakfast)
        var relativeLunch: RelativeLayout = itemView.findViewById(R.id.rlyt_lunch)
        var relativeDinner: RelativeLayout = itemView.findViewById(R.id.rlyt_dinner)

        var tableRootView: TableLayout = itemView.findViewById(R.id.tlyt_content)

    }

    companion object {
        private const val TAG = "PairsRcDataAdapter"
    }

}
