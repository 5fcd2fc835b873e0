/*
 * Lets the user type an invitation code, sends it to the presenter for lookup, and hands the
 * returned uid, type and name back to the calling activity as its result. Text changes only
 * restyle the Next button. A Next tap with a non-empty code and a connection hides the keyboard,
 * shows a loading window, then starts the query. The presenter answers through
 * onQueryInvitationCodeSuccess or onQueryInvitationCodeFail, which move to the main thread to
 * either finish with RESULT_OK or show an error dialog. initParam must run before any click,
 * because it creates the presenter and the loading window.
 */
package com.belmerix.ui.module.manualInputInvitationCode

import android.app.Activity
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import com.belmerix.R
import com.belmerix.databinding.ActivityManualInputInvitationCodeBinding
import com.belmerix.executor.AppExecutors
import com.belmerix.gp920beta.utilities.NetworkUtil
import com.belmerix.ui.module.base.BaseActivity
import com.belmerix.utils.ButtonUtils
import com.belmerix.utils.KeyboardUtils
import com.belmerix.utils.dialog.SubTitleDialog
import com.belmerix.widget.LoadingWindow

class ManualInputInvitationCodeActivity : BaseActivity(), ManualInputInvitationCodeContract.View,
  View.OnClickListener, TextWatcher {

  /**
   * Assigned in initParam; every Next tap relies on it being set by then.
   */
  private lateinit var presenter: ManualInputInvitationCodeContract.Presenter
  /**
   * Created in initParam; show and dismiss go through a safe call.
   */
  private var loadingWindow: LoadingWindow? = null
  private lateinit var binding: ActivityManualInputInvitationCodeBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = ActivityManualInputInvitationCodeBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initView()
    initParam()
    setBackPress()
  }

  override fun initView() {
    // Assigning flags replaces every existing paint flag, anti-aliasing included, so the next line
    // turns anti-aliasing back on.
    binding.textManualInputInvitationCodeScanCode.paint.flags = Paint.UNDERLINE_TEXT_FLAG
    binding.textManualInputInvitationCodeScanCode.paint.isAntiAlias = true
    // A tap on the background falls to the else branch below and just hides the keyboard.
    binding.root.setOnClickListener(this)
    binding.imgManualInputInvitationCodeGoBack.setOnClickListener(this)
    binding.textManualInputInvitationCodeNext.setOnClickListener(this)
    binding.imgManualInputInvitationCodeScan.setOnClickListener(this)
    binding.textManualInputInvitationCodeScanCode.setOnClickListener(this)
    binding.editManualInputInvitationCodeInputCode.addTextChangedListener(this)
    binding.editManualInputInvitationCodeInputCode.requestFocus()
  }

  override fun initParam() {
    presenter = ManualInputInvitationCodePresenter(this, getNetworkController())
    loadingWindow = LoadingWindow()
  }

  override fun onClick(view: View) {
    when (view.id) {
      R.id.imgManualInputInvitationCodeGoBack -> finish()
      R.id.imgManualInputInvitationCodeScan, R.id.textManualInputInvitationCodeScanCode -> {
        // Both scan controls go through the back dispatcher, so they take the same path as the
        // system back button, including the callback from setBackPress.
        onBackPressedDispatcher.onBackPressed()
      }
      R.id.textManualInputInvitationCodeNext -> {
        val invitationCode = binding.editManualInputInvitationCodeInputCode.text.toString()
        // An empty code does nothing and shows no message, and the click also needs
        // isNotDoubleClick to return true.
        if (invitationCode.isNotEmpty() && ButtonUtils.isNotDoubleClick()) {
          if (isHaveNetWork()) {
            KeyboardUtils.hideKeyboard(currentFocus, this)
            // Let the keyboard close before showing the loading window and starting the query
            Handler().postDelayed({ showLoading() }, 200)
            // Both delays count from this click, so the loading window is up 300 ms before the
            // query starts. The code was read at tap time, so edits during the wait don't change
            // what is queried.
            Handler().postDelayed({ presenter.queryInvitationCode(invitationCode) }, 500)
          } else {
            Toast.makeText(this, getString(R.string.please_check_connection), Toast.LENGTH_SHORT).show()
          }

        }
      }
      else -> KeyboardUtils.hideKeyboard(currentFocus, this)
    }
  }

  private fun setBackPress() {
    onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true){
      override fun handleOnBackPressed() {
        // Turning the callback off before re-dispatching makes the dispatcher skip it and use the
        // next handler or the default back action, so it can't call itself again. It stays off
        // afterwards.
        isEnabled = false
        this@ManualInputInvitationCodeActivity.onBackPressedDispatcher.onBackPressed()
      }
    })
  }

  /**
   * The caller reads the extras under the keys "uid", "type" and "name" from the result of the
   * request started by intent().
   */
  private fun goBackToScanQrCode(uid: String, type: String, name: String) {
    val intent = Intent()
    intent.putExtra("uid", uid)
    intent.putExtra("type", type)
    intent.putExtra("name", name)
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  private fun showInvalidInvitationCodeAlert(errorMsg: String) {
    // The dialog can't be cancelled, and its OK button only closes it, leaving the user on this
    // screen to try again.
    SubTitleDialog.Builder(this, R.style.CareBaseDialogStyle).setTitle(getString(R.string.error))
      .setMessage(errorMsg, Gravity.CENTER)
      .setCancelable(false)
      .setPositiveButton(R.string.ok) { _, _ -> }
      .show()
  }

  private fun showLoading() {
    // Posting to the main thread lets this be called from any thread.
    AppExecutors.getInstance().mainThread()
      .execute { loadingWindow?.showLoadingWindow(window.decorView) }
  }

  private fun dismissLoading() {
    AppExecutors.getInstance().mainThread().execute { loadingWindow?.onDismissLoadingWindow() }
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }

  /**
   * Only the look of Next changes here: it stays clickable either way, and onClick does the real
   * empty check.
   */
  override fun afterTextChanged(edit: Editable) {
    val inputInvitationCode = edit.toString()
    val inputInvitationCodeLength = inputInvitationCode.length
    if (inputInvitationCodeLength > 0) {
      binding.textManualInputInvitationCodeNext.setTextColor(ContextCompat.getColor(this,R.color.enterprise_white))
      binding.textManualInputInvitationCodeNext.setBackgroundResource(R.drawable.selector_shape_white_press_blue)
    } else {
      binding.textManualInputInvitationCodeNext.setTextColor(ContextCompat.getColor(this,R.color.enterprise_gray))
      binding.textManualInputInvitationCodeNext.setBackgroundResource(R.drawable.corners_bg_transparent_smoke)
    }
  }

  private fun isHaveNetWork(): Boolean {
    return NetworkUtil.getConnectivityEnable(this)
  }

  override fun onQueryInvitationCodeSuccess(uid: String, type: String, name: String) {
    // The presenter forwards the network callback unchanged, so the work is posted to the main
    // thread before touching the activity.
    AppExecutors.getInstance().mainThread().execute {
      goBackToScanQrCode(uid, type, name)
      // dismissLoading posts again, so the window is dismissed on a later main-thread turn after
      // finish has been requested.
      dismissLoading()
    }
  }

  override fun onQueryInvitationCodeFail(errorMsg: String) {
    AppExecutors.getInstance().mainThread().execute {
      dismissLoading()
      // Loading is dismissed first either way, but the dialog is skipped if the activity is
      // already finishing or destroyed.
      if (!isFinishing && !isDestroyed) {
        showInvalidInvitationCodeAlert(errorMsg)
      }
    }
  }

  companion object {
    @JvmStatic
    fun intent(activity: Activity, requestCode: Int) {
      val intent = Intent(activity, ManualInputInvitationCodeActivity::class.java)
      activity.startActivityForResult(intent, requestCode)
    }

  }
}
