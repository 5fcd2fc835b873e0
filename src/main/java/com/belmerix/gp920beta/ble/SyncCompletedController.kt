/*
 * Takes the results of a meter sync, as record lists and counts passed in through the setters and
 * append, and turns them into a chain of result dialogs when showSyncCompletedDialog is called.
 * The setters must run before that call, because the dialogs are built from whatever state is held
 * at that moment. Dialogs come in a fixed order: abnormal-time records, then records of another
 * user, then the success summary. Their buttons open the deviant-record screen, switch fragments
 * through the listener, or broadcast "action_start_scan" to start scanning again.
 */
package com.belmerix.gp920beta.ble

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import com.belmerix.gp920beta.R
import com.belmerix.gp920beta.database.SQLiteDatabaseManager
import com.belmerix.gp920beta.dialog.SyncCompletedDialog
import com.belmerix.gp920beta.models.GlucoseRecordEntity
import com.belmerix.ui.module.main.MainActivity
import com.belmerix.ui.module.meterDeviantRecord.MeterDeviantRecordActivity
import com.belmerix.utils.CountryConfig
import com.belmerix.utils.Unit
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.utils.extensions.showAsSimpleName

/**
 * The listener receives only fragment-switch requests, and only from the buttons of the success
 * dialogs.
 */
class SyncCompletedController(private val activity: AppCompatActivity, private val listener: SyncCompletedListener) {
    interface SyncCompletedListener {
        fun changeGlucoseFragment()
        fun changeKetonesFragment()
    }

    private val TAG = "SyncCompletedController"
    private var completeGlucoseDialog: SyncCompletedDialog? = null
    private var errorTimeDialog: SubTitleDialog.Builder? = null
    private var nonUserDialog: SubTitleDialog.Builder? = null
    private var successDialog: SubTitleDialog.Builder? = null
    private var glucoseEntities: ArrayList<GlucoseRecordEntity> = arrayListOf()
    private var ketonesEntities: ArrayList<GlucoseRecordEntity> = arrayListOf()
    private var errorEntities: ArrayList<GlucoseRecordEntity> = arrayListOf()
    private val isOpenKetones by lazy{ CountryConfig.getInstance().isOpenKetones()}
    /**
     * The three config values are read once, at construction. The unit falls back to MG when no
     * value is stored.
     */
    private val unit = Unit.getUnit(SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(activity.getString(R.string.config_section_glycemic_goal), activity.getString(R.string.config_name_glycemic_unit), Unit.MG.toString()))
    /**
     * Defaults to "10". toInt throws if the stored text is not an integer.
     */
    private val minValueByLocale:Int = SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(activity.getString(R.string.config_section_glycemic_goal), activity.getString(R.string.config_name_min_value_by_locale), "10").toInt()
    /**
     * True only when the stored value is exactly the string "1".
     */
    private val timeSystem24:Boolean = SQLiteDatabaseManager.getInstance().provideConfigurationService().getConfig(activity.getString(R.string.config_section_glycemic_goal),activity.getString(R.string.is_24_hour_view),activity.getString(R.string.is_24_hour_view_default)) == "1"

    private var uidNotMatchCount =  0
    private var invalidDateCount = 0
    private var errorMeterSnCountData = 0
    /**
     * When the total and the received count differ, the sync is treated as incomplete. For
     * example, total 20 and count 18 give the retry dialog instead of the results.
     */
    private var transTotalSize =  0
    private var transCountSize =  0


    /**
     * Adds to whichever list is held. After setCorrectGlucoseEntities, this is the caller's own
     * list, because the setter keeps the reference.
     */
    fun append(entity: GlucoseRecordEntity){
        glucoseEntities.add(entity)
    }

    fun showSyncCompletedDialog() {
        // When all four of these are empty or zero, nothing is shown. The serial-error count and
        // the transfer sizes alone never open a dialog.
        if (errorEntities.size != 0 ||
            glucoseEntities.size != 0 ||
            uidNotMatchCount != 0||
            ketonesEntities.size != 0) {
            // Skips every dialog when all glucose records are serial-mismatch records. For
            // example, 3 errors with 3 glucose records gives 0, so nothing is shown; with 5
            // records the flow continues.
            if(errorMeterSnCountData==0 || glucoseEntities.size - errorMeterSnCountData> 0){
                if(transTotalSize != transCountSize){
                    android.util.Log.d(TAG, "transTotalSize: "+transTotalSize)
                    android.util.Log.d(TAG, "transCountSize: "+transCountSize)
                    showSyncNotCompleteDialog()
                }else{
                    // All three dialogs are prepared first, because checkError,
                    // checkUidNotMatchError and checkSuccess only show builders that already
                    // exist.
                    setErrorTimeDialog()
                    setNonUserDialog()
                    setSuccessDialog()

                    // Only MainActivity shows the result dialogs; otherwise retry after a delay
                    if(activity is MainActivity){
                        checkError()
                    }else{
                        Handler(Looper.getMainLooper()).postDelayed({ showSyncCompletedDialog() }, 500)
                    }
                }
            }
        }
    }

    private fun setErrorTimeDialog(){
        val string = activity.getString(R.string.abnormal_time_readings_content)
        // Puts the number of abnormal-time records into the resource text.
        val content = String.format(string, errorEntities.size)
        errorTimeDialog = SubTitleDialog.Builder(activity, R.style.CareBaseDialogStyle)
            .setTitle(R.string.abnormal_time_readings)
            .setMessage(content, Gravity.CENTER)
            .setPositiveButton(R.string.go_to_check){ _,_ ->
                goToMeterDeviantRecordActivity("AbnormalTimeActivity")
            }
            .setCancelable(false)
    }

    private fun setNonUserDialog(){
        val string = activity.getString(R.string.abnormal_user_glucose_record)
        val content = String.format(string, uidNotMatchCount)
        // With ketones enabled, the button opens the deviant-record screen and the chain stops
        // there. Otherwise it continues to checkSuccess.
        val buttonTitle:Int = if(isOpenKetones) R.string.go_to_check else R.string.i_got_it
        nonUserDialog = SubTitleDialog.Builder(activity, R.style.CareBaseDialogStyle)
            .setTitle(R.string.not_current_user_record)
            .setMessage(content, Gravity.CENTER)
            .setPositiveButton(buttonTitle){ _,_ ->
                if(isOpenKetones)
                    goToMeterDeviantRecordActivity("NonUserActivity")
                else
                    checkSuccess()

            }
            .setCancelable(false)
    }

    private fun setSuccessDialog(){
        // Both lists non-empty gives the combined dialog, and glucose only gives the
        // SyncCompletedDialog fragment. Otherwise the ketones-only dialog is built even when it
        // holds 0 records, but checkSuccess never shows it in that case.
        if (glucoseEntities.size!=0 && ketonesEntities.size!=0){
            successDialog = getAllEntitiesDialog()
        }else if (glucoseEntities.size!=0){
            setSingleGlucoseDialog()
        }else{
            successDialog = getSingleKetonesDialog()
        }

    }

    private fun getAllEntitiesDialog(): SubTitleDialog.Builder{
        // The first number is the sum of both lists. For example, 4 glucose and 2 ketones records
        // fill in 6, 4 and 2.
        val string = activity.getString(R.string.dialog_complete_total_record_num, ketonesEntities.size + glucoseEntities.size,
            glucoseEntities.size, ketonesEntities.size)
        val content = String.format(string)

        return SubTitleDialog.Builder(activity, R.style.CareBaseDialogStyle)
            .setTitle(R.string.sync_completion)
            .setMessage(content, Gravity.CENTER)
            .setCloseButtonEnable(true)
            .setPositiveButtonBackgroundDefault(false)
            .setNegativeButton(R.string.check_ketones){ _,_ ->
                listener.changeKetonesFragment()
                // Both buttons restart scanning after switching fragments, so picking either one
                // also ends the sync view.
                startSyncAll()
            }
            .setPositiveButton(R.string.check_glucose){ _,_ ->
                listener.changeGlucoseFragment()
                startSyncAll()
            }
            .setCancelable(false)
    }

    private fun setSingleGlucoseDialog(){
        // Receives the glucose list itself along with the unit, the locale minimum and the clock
        // format read at construction.
        completeGlucoseDialog = SyncCompletedDialog.newInstance(glucoseEntities, unit,minValueByLocale,timeSystem24)
        completeGlucoseDialog?.isCancelable = false
    }

    private fun getSingleKetonesDialog(): SubTitleDialog.Builder{
        val string = activity.getString(R.string.dialog_total_ketones_record_num, ketonesEntities.size)
        val content = String.format(string)

        return SubTitleDialog.Builder(activity, R.style.CareBaseDialogStyle)
            .setTitle(R.string.sync_completion)
            .setMessage(content, Gravity.CENTER)
            .setNegativeButton(R.string.go_to_check){ _,_ ->
                listener.changeKetonesFragment()
                startSyncAll()
            }
            .setPositiveButton(R.string.i_got_it){ _,_ ->
                startSyncAll()
            }
            .setCancelable(false)
    }

    private fun showSyncNotCompleteDialog() {
        // Only shown while MainActivity is in the foreground
        if(activity is MainActivity && activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)){
            SubTitleDialog.Builder(activity, R.style.CareBaseDialogStyle)
                .setTitle(R.string.bluetooth_connect_sync_error)
                .setMessage(R.string.sync_not_success_try_again,Gravity.CENTER)
                .setNegativeButton(R.string.dialog_back_choose){ _,_-> }
                .setPositiveButton(R.string.sync_try_again) { _,_->
                    android.util.Log.d(TAG, "showDisConnectDialog: startScanMeter SyncAll")
                    // Sends true in this extra to ask for a full resync. The negative button does
                    // nothing.
                    val intent = Intent("action_start_scan")
                        .putExtra("com.belmerix.android.ble.get_start_action_sync_all", true)
                    activity.sendBroadcast(intent)
                }.show()
        }
    }

    /**
     * Second step of the chain: the other-user dialog, or the success step when the count is zero.
     */
    private fun checkUidNotMatchError(){
        if (uidNotMatchCount > 0)
            nonUserDialog?.show()
        else
            checkSuccess()
    }

    /**
     * First step of the chain. The abnormal-time dialog ends the chain at its button, which only
     * opens the deviant-record screen.
     */
    private fun checkError(){
        if(errorEntities.size > 0)
            errorTimeDialog?.show()
        else
            checkUidNotMatchError()
    }

    private fun checkSuccess(){
        // Any ketones record means the success builder is the combined or the ketones-only dialog,
        // so it takes priority over the glucose fragment.
        if (ketonesEntities.size != 0){
            successDialog?.show()
            return
        }

        if (glucoseEntities.size > 0){
            completeGlucoseDialog?.showAsSimpleName(activity.supportFragmentManager)
        }else{
            // With no records to report, no dialog opens. Scanning restarts by a broadcast that
            // carries no sync-all extra.
            activity.sendBroadcast(Intent("action_start_scan"))
        }
    }

    private fun goToMeterDeviantRecordActivity(tag:String){
        MeterDeviantRecordActivity.intentInNextPage(activity, tag)
    }

    private fun startSyncAll(){
        // Skips the broadcast while the activity is finishing.
        if (!activity.isFinishing) {
            val intent = Intent("action_start_scan")
                .putExtra("com.belmerix.android.ble.get_start_action_sync_all", false)
            activity.sendBroadcast(intent)
        }
    }

    /**
     * Keeps the passed list itself, not a copy, so later changes by the caller show up in the
     * dialogs.
     */
    fun setErrorTimeEntities(errorTimeEntities:ArrayList<GlucoseRecordEntity>){
        this.errorEntities = errorTimeEntities
    }

    fun setCorrectGlucoseEntities(correctEntities:ArrayList<GlucoseRecordEntity>){
        this.glucoseEntities = correctEntities
    }

    fun setCorrectKetonesEntities(correctEntities:ArrayList<GlucoseRecordEntity>){
        this.ketonesEntities = correctEntities
    }

    fun setOtherUidCount(otherUidCount:Int){
        this.uidNotMatchCount = otherUidCount
    }
    fun setInvalidTimeDataCount(invalidTimeDataCount:Int){
        this.invalidDateCount = invalidTimeDataCount
    }

    fun setErrorMeterSnDataCount(errorMeterSnCount:Int){
        this.errorMeterSnCountData = errorMeterSnCount
    }

    /**
     * Compared with setTransCount in showSyncCompletedDialog, so both should be set before that
     * call.
     */
    fun setTransTotal(transTotal:Int){
        this.transTotalSize = transTotal
    }

    fun setTransCount(transCount:Int){
        this.transCountSize = transCount
    }
}
