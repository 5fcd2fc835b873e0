/*
 * Presents a developer settings screen with four on/off switches, each stored as the string "true"
 * or "false" under one config section, behind a password prompt. onCreate runs initParam first.
 * There the presenter reads the current values and calls back onGetConfig to set the switches.
 * Only then does initView attach the change listeners, so loading the stored values never writes
 * them back. initView also asks the presenter whether the open flag is "true"; if it isn't, the
 * password dialog is shown and its result is saved as that flag. Toolbar back offers to reset the
 * flag to "false" before leaving.
 */
package com.belmerix.ui.module.developSetting

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import com.belmerix.R
import com.belmerix.databinding.ActivityDevelopSettingBinding
import com.belmerix.extensions.transitionRightInRightOut
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.DevelopSettingConfig
import com.belmerix.utils.dialog.EditPasswordDialog
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.widget.BaseToolbar

class DevelopSettingActivity: BaseActivity(), DevelopSettingContract.View,
    BaseToolbar.OnBackClickListener {
    companion object {
        private const val TAG = "DevelopSettingActivity"
        /**
         * Starts the screen with push-left animations; finish plays the matching exit transition.
         */
        fun intent(activity: Activity) {
            Log.d(TAG, "intent: DevelopSettingActivity ")
            val intent = Intent(activity, DevelopSettingActivity::class.java)
            activity.startActivity(
                intent,
                ActivityOptions.makeCustomAnimation(
                    activity,
                    R.anim.anim_push_left_in,
                    R.anim.anim_push_left_out
                ).toBundle()
            )
        }
    }

    private lateinit var binding: ActivityDevelopSettingBinding
    private lateinit var presenter: DevelopSettingPresenter
    /**
     * Key/default pairs from DevelopSettingConfig, replaced in initParam before being handed to
     * the presenter.
     */
    private var configSettingList: MutableList<Pair<String,String>> = mutableListOf()

    /**
     * Lazy so that resources is read only once the activity is running, at its first use in
     * initParam.
     */
    private val devSetConfig by lazy { DevelopSettingConfig(resources) }

    /**
     * Each listener writes the switch state as "true" or "false" straight away; there is no
     * separate save step.
     */
    private val claimGlucoseOnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.changeConfig(devSetConfig.configClaimGlucose, isChecked.toString())
        }

    private val ketonesOnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.changeConfig(devSetConfig.configKetones, isChecked.toString())
        }

    private val fontSizeOnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.changeConfig(devSetConfig.configFontSize, isChecked.toString())
            // Shown after the value is already written, whether the switch went on or off, so
            // choosing cancel keeps the new value and only skips finishAffinity.
            showCheckTurnOffAPPDialog()
        }

    private val newMemberCenterPointsOnCheckedChangeListener =
        CompoundButton.OnCheckedChangeListener { _, isChecked ->
            presenter.changeConfig(devSetConfig.configNewMemberCenterPoints, isChecked.toString())
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDevelopSettingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setBackPress()
        initParam()
        initView()
    }

    private fun setBackPress() {
        onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Disabling this callback first lets the dispatcher's next call fall through
                    // to the default handling, which finishes the activity; left enabled,
                    // onBackPressed would re-enter this same callback.
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            },
        )
    }

    /**
     * The exit animation is applied after super.finish, so both the back key and the dialogs' back
     * presses get it.
     */
    override fun finish() {
        super.finish()
        this.transitionRightInRightOut()
    }

    override fun initParam() {
        // Must run before initView: getConfig calls onGetConfig synchronously, so the switches are
        // set while no listener is attached and no write or restart dialog is triggered.
        configSettingList = devSetConfig.getDevSettingList().toMutableList()
        presenter = DevelopSettingPresenter(
            this,
            configurationService,
            resources.getString(R.string.config_section_develop_setting)
        )
        presenter.getConfig(configSettingList)
    }

    override fun initView() {
        // A first visit always shows the password dialog, because the presenter treats a missing
        // flag as "false".
        presenter.checkOpenSettingPag(resources.getString(R.string.config_setting_open), "false")

        binding.toolbarDevelopSetting.setOnBackClickListener(this)

        binding.claimGlucoseSetting.apply {
            switchIncludeSetting.setOnCheckedChangeListener(claimGlucoseOnCheckedChangeListener)
            textIncludeSettingTitle.setText(R.string.claim_glucose)
        }

        binding.ketonesSetting.apply {
            switchIncludeSetting.setOnCheckedChangeListener(ketonesOnCheckedChangeListener)
            textIncludeSettingTitle.setText(R.string.dev_ketones)
        }

        binding.fontSizeSetting.apply {
            switchIncludeSetting.setOnCheckedChangeListener(fontSizeOnCheckedChangeListener)
            textIncludeSettingTitle.setText(R.string.dev_font)
        }

        binding.newMemberCenterPointsSetting.apply {
            switchIncludeSetting.setOnCheckedChangeListener(
                newMemberCenterPointsOnCheckedChangeListener
            )
            textIncludeSettingTitle.setText(R.string.dev_webview)
        }
    }

    /**
     * Toolbar back never leaves directly; it first asks whether to lock the screen again.
     */
    override fun onClick() {
        checkClearPasswordConfig()
    }

    override fun showEditPasswordDialog() {
        val builder = EditPasswordDialog.Builder(this)
        builder.setTitle(R.string.warning_pass_need_test)
        builder.setCancelable(false)
        // verifyPassword is a Boolean stored as "true" or "false" under the open flag, so a
        // correct password skips the prompt on later visits until the flag is reset.
        builder.setPositiveButton(R.string.confirm) { _, _, verifyPassword ->
            showResultDialog(verifyPassword)
            presenter.changeConfig(
                resources.getString(R.string.config_setting_open),
                verifyPassword.toString()
            )
        }
        // Cancelling leaves the screen without saving any flag.
        builder.setNegativeButton(R.string.cancel) { _, _ ->
            onBackPressedDispatcher.onBackPressed()
        }.show()
    }

    /**
     * On success OK only closes the dialog; on failure it also goes back, leaving the screen.
     */
    private fun showResultDialog(open: Boolean) {
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setMessage(
                if (open) R.string.go_i_put_everything else R.string.you_need_to_work_hard,
                Gravity.CENTER
            )
            .setPositiveButton(
                R.string.ok,
            ) { _, _ ->
                if (!open) {
                    onBackPressedDispatcher.onBackPressed()
                }
            }.show()
    }


    /**
     * The positive button ends this activity and those below it in the task with the same affinity
     * via finishAffinity; the setting was already saved by the listener.
     */
    private fun showCheckTurnOffAPPDialog() {
        val dialog = SubTitleDialog.Builder(this)
        dialog.setTitle("儲存設定")
        dialog.setMessage("是否儲存設定後重啟 APP ?", Gravity.CENTER)
        dialog.setNegativeButton(
            resources.getString(R.string.cancel),
            null,
        )
        dialog.setPositiveButton(
            resources.getString(R.string.save),
        ) { _, _ ->
            finishAffinity()
        }
        dialog.show()
    }

    private fun checkClearPasswordConfig() {
        // Both choices leave the screen; locking first writes "false" to the open flag so the next
        // visit asks for the password again.
        SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle)
            .setMessage(R.string.check_clear_password_config, Gravity.CENTER)
            .setCancelable(false)
            .setNegativeButton(
                R.string.not_now
            ) { _, _ ->
                onBackPressedDispatcher.onBackPressed()
            }
            .setPositiveButton(
                R.string.setting_lock
            ) { _, _ ->
                presenter.changeConfig(
                    resources.getString(R.string.config_setting_open),
                    "false"
                )
                onBackPressedDispatcher.onBackPressed()
            }
            .show()
    }

    override fun onGetConfig(newConfigList: MutableList<Pair<String, String>>) {
        // Only an exact "true" checks a switch; any other stored value unchecks it, and keys other
        // than the four are ignored.
        for (i in newConfigList) {
            when (i.first) {
                devSetConfig.configClaimGlucose -> {
                    binding.claimGlucoseSetting.switchIncludeSetting.isChecked =
                        i.second == "true"
                }

                devSetConfig.configKetones -> {
                    binding.ketonesSetting.switchIncludeSetting.isChecked =
                        i.second == "true"
                }

                devSetConfig.configFontSize -> {
                    binding.fontSizeSetting.switchIncludeSetting.isChecked =
                        i.second == "true"
                }

                devSetConfig.configNewMemberCenterPoints -> {
                    binding.newMemberCenterPointsSetting.switchIncludeSetting.isChecked =
                        i.second == "true"
                }

                else -> {
                }
            }
        }
    }


}
