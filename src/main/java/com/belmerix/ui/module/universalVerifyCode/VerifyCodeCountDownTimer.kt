/*
 * Ticks once per second and writes the remaining seconds into the activity's timer text. When time
 * runs out, it clears the countdown flag, re-enables resending and hides the timer.
 */
package com.belmerix.ui.module.universalVerifyCode

import android.os.CountDownTimer
import android.view.View
import com.belmerix.R
import com.belmerix.utils.InputHelper
import java.util.Locale

class VerifyCodeCountDownTimer(millisInFuture: Long, private val activity: UniversalVerifyCodeActivity) :
    CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 59999 ms left shows as 59.
        val time = (millisUntilFinished / 1000).toInt()
        // Forcing Locale.ENGLISH keeps the digits Western for this language, while other languages
        // use the device locale's digits.
        if (InputHelper.isLanguageIsEgypt()) {
            activity.binding.textUniversalVerifyCodeTimer.text =
                java.lang.String.format(Locale.ENGLISH, "%s%d",
                    activity.getString(R.string.effective_time), time)
        } else {
            activity.binding.textUniversalVerifyCodeTimer.text =
                java.lang.String.format(Locale.getDefault(), "%s%d",
                    activity.getString(R.string.effective_time), time)
        }
    }

    override fun onFinish() {
        activity.isCountdown = false
        activity.setReSendSMSView(true)
        activity.binding.textUniversalVerifyCodeTimer.text = ""
        activity.binding.textUniversalVerifyCodeTimer.visibility = View.GONE
    }

}
