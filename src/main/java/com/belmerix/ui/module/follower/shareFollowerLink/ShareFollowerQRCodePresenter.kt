/*
 * Turns the raw share date and url into the text and actions that the QR-code sheet shows. Dates
 * arrive in UTC as yyyyMMddHHmmss and are converted to local time with a pattern chosen from the
 * stored 24-hour setting and the app language. For each share target it builds an AppInfo with an
 * icon, a label and a click listener, then passes it to the view by index. The listener composes
 * the message and fires the matching Intent only when the cell is tapped.
 */
package com.belmerix.ui.module.follower.shareFollowerLink

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.belmerix.R
import com.belmerix.gp920beta.database.ISQLiteDatabaseManager
import com.belmerix.gp920beta.utilities.DateFormatTools
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.InputHelper
import com.belmerix.widget.followers.FollowersSharingAppViewCell

import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class ShareFollowerQRCodePresenter(private val context: Context, private val view: ShareFollowerQRCodeContract.View, private val sqLiteDatabaseManager: ISQLiteDatabaseManager): ShareFollowerQRCodeContract.Presenter {
    override fun getDisplayEffectiveTime(date: String) {
        // Uses the pattern that includes the year; for example, an input hour of 09 in a UTC+9
        // zone with 24-hour time is shown as 18.
        val formatDate = DateFormatTools.getCustomUTCtoLocal(date, "yyyyMMddHHmmss", getTimeFormat(true))
        with(view){
            setDisplayEffectiveTime(context.getString(R.string.share_follower_link_date, formatDate))
        }
    }

    override fun getAppInfo(url: String, date: String, index:Int,packageName: String) {
        val appInfo = FollowersSharingAppViewCell.AppInfo()
        appInfo.apply {
            // The listener is built now but runs only on tap, so the message and its time format
            // are worked out at click time.
            listener = {
                sendIntent(packageName,generateSharingMessage(url,date))
            }
        }

        // The exact names are checked first; any other name containing "line" falls into the icon
        // branch, which is how the fragment's package-name entry is matched.
        val pair = when {
            packageName == "mail"-> {
                Pair(R.drawable.ic_sharing_app_mail,context.getString(R.string.mail))
            }
            packageName == "message"-> {
                Pair(R.drawable.ic_sharing_app_message,context.getString(R.string.message))
            }
            packageName == "more"-> {
                Pair(R.drawable.ic_sharing_app_more,context.getString(R.string.more))
            }
            packageName.contains("line")-> {
                Pair(R.drawable.ic_sharing_app_line,"Line")
            }
            else->{
                Pair(0,"")
            }
        }
        with(appInfo){
            appIcon = ContextCompat.getDrawable(context, pair.first)
            name = pair.second
        }

        with(view){
            // The index must stay below the fragment's SHARING_APP_NUMBER, or the view throws.
            setShareAppCell(index,appInfo)
        }

    }

    private fun getTimeFormat(isHaveYear: Boolean): String{
        val is24Format = sqLiteDatabaseManager.provideConfigurationService().getConfig(context.getString(R.string.config_section_glycemic_goal), context.getString(R.string.is_24_hour_view), context.getString(R.string.is_24_hour_view_default))
        // Only the stored value "1" selects the 24-hour patterns; any other value gives the
        // 12-hour ones.
        return if(is24Format == "1") {
            if(isHaveYear) "yyyy/MM/dd HH:mm" else "MM/dd HH:mm"
        }else{
            // Chinese-language patterns put the am/pm marker before the hour; the others put it
            // after the minutes.
            val isZh = InputHelper.isLanguageIsZh()

            if(isZh) {
                if(isHaveYear) "yyyy/MM/dd aa hh:mm " else "MM/dd aa hh:mm"
            } else {
                if(isHaveYear) "yyyy/MM/dd hh:mm aa" else "MM/dd hh:mm aa"
            }
        }
    }

    private fun generateSharingMessage(url: String, date: String):String{
        // This is the same conversion as the displayed time but without the year, so the message
        // shows only the month, day and time.
        val formatDate = DateFormatTools.getCustomUTCtoLocal(date, "yyyyMMddHHmmss", getTimeFormat(false))
        return  context.getString(R.string.sharing_follower_link_message, url, formatDate)
    }

    /**
     * 依分享對象送出連結分享的 Intent
     */
    private fun sendIntent(packageName: String,message: String){
        when(packageName){
            "mail" -> {
                val subject = context.getString(R.string.sharing_follower_link_subject)
                // The subject resource is filled with two values: a fixed app label and the stored
                // profile name.
                val profileName = String.format(subject, "Sample App", Profile.getInstance(context.applicationContext).name)
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.parse("mailto:") // Data with intent should be filled, to define that ONLY Email application should be selected
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, profileName)
                intent.putExtra(Intent.EXTRA_TEXT, message)
                // Wrapping the Intent in a chooser lets the user pick among the email apps each
                // time.
                val email = Intent.createChooser(intent, context.getString(R.string.share_to) + context.getString(R.string.mail))
                context.startActivity(email)
            }
            "message" -> {
                val sendMessage = Intent(Intent.ACTION_SEND)
                sendMessage.data = Uri.parse("smsto: ")
                sendMessage.type = "text/plain"
                // The body is put under both sms_body and EXTRA_TEXT, so messaging apps that read
                // either key receive the text.
                sendMessage.putExtra("sms_body", message)
                sendMessage.putExtra(Intent.EXTRA_TEXT, message)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    sendMessage.type = "vnd.android-dir/mms-sms"
                }
                context.startActivity(Intent.createChooser(sendMessage, context.getString(R.string.share_to)))
            }
            "jp.naver.line.android" -> {
                var sText: String? = message
                try {
                    // Encoding makes spaces and line breaks safe inside the query string; if UTF-8
                    // were rejected, the raw text would be used unchanged.
                    sText = URLEncoder.encode(sText, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

                // ACTION_VIEW on this web link lets whatever handles it open the share screen with
                // the text already filled in.
                val lineIntent = Intent(Intent.ACTION_VIEW, Uri.parse("https://line.me/R/msg/text/?$sText"))
                context.startActivity(lineIntent)
            }
            "more" ->{
                val sendIntent = Intent()
                sendIntent.action = Intent.ACTION_SEND
                sendIntent.putExtra(Intent.EXTRA_TEXT, message)
                sendIntent.type = "text/plain"
                // This is a generic text share: the chooser lists the apps that accept text/plain.
                context.startActivity(Intent.createChooser(sendIntent, context.getString(R.string.share_to)))
            }
            else -> {
                // Any other value is treated as a package name: the Intent goes only to that
                // package once it is found installed, and a toast is shown otherwise.
                if (checkLineInstalled(packageName)) {
                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.putExtra(Intent.EXTRA_TEXT, message)
                    shareIntent.type = "text/plain"
                    shareIntent.setPackage(packageName)
                    context.startActivity(shareIntent)
                } else {
                    Toast.makeText(
                        context,
                        context.getString(R.string.not_install_application_chose_another_wat),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }

    }

    private fun checkLineInstalled(packageName: String): Boolean {
        val pm = context.packageManager
        var app_installed = false
        try {
            // Scans the installed-app list in order for an exact package-name match; any exception
            // leaves the result false.
            val installedPackages = pm.getInstalledApplications(0)
            for (packageInfo in installedPackages) {
                val name = packageInfo.packageName
                if (name == packageName) {
                    app_installed = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return app_installed
    }

}
