package com.belmerix.utils

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.belmerix.utils.emun.FontSizeType

/**
 * Screen helpers: screen width, status bar colour, the user's chosen text size and a display
 * density that ignores the system "display size" setting.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(activity: Activity): Int {
        val metrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    @JvmStatic
    fun changeStatusBarColor(activity: Activity?, colorRes: Int) {
        val window = activity?.window ?: return
        window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }

    /**
     * Scales the view's current text size by the chosen font size factor.
     */
    @JvmStatic
    fun setCustomerFontSize(textView: TextView?, fontSizeType: FontSizeType) {
        textView ?: return
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.textSize * fontSizeType.scale)
    }

    @JvmStatic
    fun setCustomerBtnTextFontSize(button: Button?, fontSizeType: FontSizeType) {
        setCustomerFontSize(button, fontSizeType)
    }

    /**
     * Returns a context whose display density is the device's stable (default) density and
     * whose font scale is 1, so layouts do not follow the system display/font size settings.
     */
    @JvmStatic
    fun setDisplayDpi(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.densityDpi = DisplayMetrics.DENSITY_DEVICE_STABLE
        }
        configuration.fontScale = 1.0f
        return context.createConfigurationContext(configuration)
    }
}
