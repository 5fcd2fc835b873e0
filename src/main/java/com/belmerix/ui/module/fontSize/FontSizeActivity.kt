/*
 * Lets the user pick one of three font scales on a wheel picker and stores the choice in the
 * configuration service under the font section and size keys. Two maps translate between stored
 * scale strings ("1", "1.3", "1.5") and the localized labels on the wheel, so the picker works in
 * labels while storage works in scale strings. onCreate fills those maps, then builds the
 * presenter, which reads the stored size and calls straight back into onGetFontSizeConfig. It then
 * styles the wheel, loads its three entries and wires the save button. Saving goes through a
 * restart dialog, and only its positive button writes the config and closes the task's activities.
 */
package com.belmerix.ui.module.fontSize

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View

import androidx.core.content.ContextCompat

import com.belmerix.GP920Application
import com.belmerix.R
import com.belmerix.databinding.ActivityFontSizeBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.emun.FontSizeType
import com.belmerix.utils.mixpanel.MixPanelHelper
import com.belmerix.widget.BaseToolbar
import com.wx.wheelview.adapter.SimpleWheelAdapter
import com.wx.wheelview.common.WheelData
import com.wx.wheelview.widget.WheelView

class FontSizeActivity : BaseActivity(), FontSizeContract.View, BaseToolbar.OnBackClickListener,
    View.OnClickListener {

    private lateinit var binding: ActivityFontSizeBinding
    private lateinit var normalsize: String
    private lateinit var mediumsize: String
    private lateinit var largesize: String

    private var oldOptionId: Int = 0
    /**
     * Index into wheelDataList of the wheel's current item. Only the wheel's selection listener
     * assigns it, so it stays 0 until that listener fires; the save button reads it.
     */
    private var optionId: Int = 0

    private lateinit var presenter: FontSizePresenter
    /**
     * The type that saveFontSize writes. It is set only through changeOptionView: from the stored
     * value on load, and from the wheel label on save.
     */
    private var selectOption = FontSizeType.GENERALLY
    private var wheelDataList: List<WheelData> = emptyList()
    private val mixPanelHelper: MixPanelHelper by lazy { MixPanelHelper.getInstance() }
    private val fontToUIMap = LinkedHashMap<String, String>()
    private val uiToFontMap = LinkedHashMap<String, String>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFontSizeBinding.inflate(layoutInflater)
        setContentView(binding.root)
        normalsize = getString(R.string.fontSize_Normal)
        mediumsize = getString(R.string.fontSize_Medium)
        largesize = getString(R.string.fontSize_Large)
        // Keys are the strings kept in configuration. uiToFontMap below must hold the same three
        // pairs, or a label picked on the wheel falls back to "1" on save.
        fontToUIMap["1"] = normalsize
        fontToUIMap["1.3"] = mediumsize
        fontToUIMap["1.5"] = largesize
        uiToFontMap[normalsize] = "1"
        uiToFontMap[mediumsize] = "1.3"
        uiToFontMap[largesize] = "1.5"
        // The maps are filled before initParam because the presenter calls onGetFontSizeConfig
        // synchronously, and that callback reads fontToUIMap.
        initParam()
        initView()
        createData()
        setOnClickListeners()
    }

    override fun initParam() {
        val resourceService = GP920Application.getInstance().getResourceService()
        val configurationService = getConfigurationService()
        // The !! makes a null resource service throw NullPointerException here, before the wheel
        // is built.
        presenter = FontSizePresenter(this, resourceService!!, configurationService)
        presenter.getFontSizeConfig()
    }

    override fun initView() {
        setPickers()
        binding.toolbarSettingFontsize.setOnBackClickListener(this)
    }

    private fun setPickers() {
        initFontSizeWheel()
    }

    private fun createData() {
        val fontSize = getFontSize()
        // For example, a stored "1.5" gives largesize, and an unknown stored string falls back to
        // normalsize.
        val optionName = fontToUIMap[fontSize] ?: normalsize
        val option1Name = fontToUIMap[FontSizeType.GENERALLY.value] ?: normalsize
        val option2Name = fontToUIMap[FontSizeType.MEDIUM.value] ?: mediumsize
        val option3Name = fontToUIMap[FontSizeType.SUPER_LARGE.value] ?: largesize
        wheelDataList = listOf(
            WheelData(0, option1Name),
            WheelData(1, option2Name),
            WheelData(2, option3Name)
        )
        // This is the position of the entry whose label equals optionName; indexOfFirst gives -1
        // when no entry matches.
        val optionId =
            wheelDataList.indexOfFirst { it.name == optionName }
        if (wheelDataList.isNotEmpty()) {
            binding.fontSizePicker.setWheelData(wheelDataList)//添加數(shù)據(jù)源
            binding.fontSizePicker.selection = optionId //設(shè)置初始位置
        }
    }

    private fun initFontSizeWheel() {
        //adapter
        binding.fontSizePicker.wheelAdapter = SimpleWheelAdapter(this)
        binding.fontSizePicker.setWheelSize(5)
        //style
        binding.fontSizePicker.skin = WheelView.Skin.Holo
        val style = WheelView.WheelViewStyle()
        style.backgroundColor = ContextCompat.getColor(this, R.color.enterprise_white)
        style.textColor = ContextCompat.getColor(this, R.color.enterprise_black)
        style.selectedTextColor = ContextCompat.getColor(this, R.color.enterprise_blue)
        style.holoBorderColor = ContextCompat.getColor(this, R.color.enterprise_lightgray)
        style.holoBorderWidth = 5
        style.textSize = 24
        style.selectedTextSize = 28
        // The selection listener set next copies each picked index into the optionId field.
        binding.fontSizePicker.style = style
        // OnWheelItemSelectedListener
        binding.fontSizePicker.onWheelItemSelectedListener =
            WheelView.OnWheelItemSelectedListener<WheelData> { optionId, data ->
                this.optionId = optionId
            }
    }

    /**
     * Called by the presenter with the stored size. It syncs selectOption and moves the wheel to
     * the matching label.
     */
    override fun onGetFontSizeConfig(fontSize: String) {
        changeOptionView(FontSizeType.getType(fontSize).value)
        val optionName = fontToUIMap[fontSize] ?: normalsize
        val optionId =
            wheelDataList.indexOfFirst { it.name == optionName }
        binding.fontSizePicker.setSelection(optionId)
    }

    /**
     * Maps a scale string to the FontSizeType whose value equals it. Any other string becomes
     * GENERALLY.
     */
    private fun changeOptionView(value: String) {
        selectOption = when (value) {
            FontSizeType.GENERALLY.value -> {
                FontSizeType.GENERALLY
            }
            FontSizeType.MEDIUM.value -> {
                FontSizeType.MEDIUM
            }
            FontSizeType.SUPER_LARGE.value -> {
                FontSizeType.SUPER_LARGE
            }
            else -> {
                FontSizeType.GENERALLY
            }
        }
    }

    /**
     * Writes whatever selectOption holds at call time, so changeOptionView must run first.
     */
    private fun saveFontSize() {
        val configurationService = getConfigurationService()
        configurationService.setConfig(
            resources.getString(R.string.config_section_font),
            resources.getString(R.string.config_font_size),
            selectOption.value
        )
    }

    /**
     * Returns "1" when nothing is stored, which fontToUIMap shows as normalsize.
     */
    private fun getFontSize(): String {
        val configurationService = getConfigurationService()
        return configurationService.getConfig(
            resources.getString(R.string.config_section_font),
            resources.getString(R.string.config_font_size),
            "1"
        )
    }

    private val onClickListener: View.OnClickListener = View.OnClickListener { view ->
        when (view.id) {
            R.id.fontSize_save -> {
                // For example, with the wheel on index 2, the label largesize maps back to "1.5".
                // A label missing from uiToFontMap saves as "1".
                val s = uiToFontMap[wheelDataList[optionId].name] ?: "1"
                changeOptionView(s)
                // Nothing is stored yet. Dismissing the dialog leaves the old config in place,
                // while selectOption keeps the new choice.
                showCheckTurnOffAPPDialog()
            }
        }
    }

    private fun showCheckTurnOffAPPDialog() {
        val builder = SubTitleDialog.Builder(this)
        builder.setTitle(R.string.restartDialog_Title)
        builder.setMessage(R.string.restartDialog_Message, Gravity.CENTER)
        builder.setPositiveButton(resources.getString(R.string.sure)) { _, _ ->
            saveFontSize()
            mixPanelHelper.trigger(MixPanelHelper.MixPanelEvent.FontSize)
            // Closes this activity and those below it in the task only after the new size is
            // saved.
            finishAffinity()
        }
        builder.show()
    }


    private fun setOnClickListeners() {
        onClickListener.let {
            binding.fontSizeSave.setOnClickListener(it)
        }
    }

    companion object {
        /**
         * Starts this screen with a push-left animation pair.
         */
        fun intent(activity: Activity) {
            Log.d(TAG, "intent: FontSizeActivity")
            activity.startActivity(
                Intent(activity, FontSizeActivity::class.java),
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }

        const val TAG = "FontSizeActivity"
    }

    /**
     * Applies the right-side exit transition on every finish, including the finishAffinity path.
     */
    override fun finish() {
        super.finish()
        transitionRightInRightOut()
    }

    /**
     * Toolbar back click, handled the same way as the View click below.
     */
    override fun onClick() {
        onBackPressed()
    }

    override fun onClick(v: View) {
        onBackPressed()
    }
}
