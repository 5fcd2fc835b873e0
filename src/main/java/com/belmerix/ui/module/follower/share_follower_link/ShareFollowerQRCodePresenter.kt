/*
 * Turns a UTC date string and a url into display text and sharing actions for the dialog.
 * getDisplayEffectiveTime and generateSharingMessage both parse the date as yyyyMMddHHmmss and
 * convert it to local time, using a pattern from getTimeFormat: with the year for the screen and
 * without it for the message. getAppInfo maps each package keyword to an icon and a label. It also
 * attaches a listener that, when tapped, builds the message and passes it to sendIntent, which
 * starts a different intent for each keyword. Results reach the dialog only through the view
 * interface, and no state is kept beyond the constructor arguments.
 */
package com.belmerix.ui.module.follower.share_follower_link

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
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

class ShareFollowerQRCodePresenter(
    private val context: Context,
    private val view: ShareFollowerQRCodeContract.View,
    private val sqLiteDatabaseManager: ISQLiteDatabaseManager
) :
    ShareFollowerQRCodeContract.Presenter {
    /**
     * Output goes back synchronously through view.setDisplayEffectiveTime, which writes the text
     * into the date label.
     */
    override fun getDisplayEffectiveTime(date: String) {
        val formattedDate =
            DateFormatTools.getCustomUTCtoLocal(date, "yyyyMMddHHmmss", getTimeFormat(true))

        val time =
            context.getString(R.string.share_follower_link_date, formattedDate)
        view.setDisplayEffectiveTime(time)
    }

    override fun getAppInfo(
        url: String,
        date: String,
        index: Int,
        packageName: String
    ) {
        val appInfo = FollowersSharingAppViewCell.AppInfo().apply {
            // The message is built only when the cell is tapped, so the time format is read from
            // the configuration at that moment.
            listener = {
                sendIntent(packageName, generateSharingMessage(url, date))
            }
        }

        // Exact keywords are tested first, and only then the "line" substring, which matches
        // "jp.naver.line.android". A name matching none of them gets resource 0 and an empty
        // label.
        val pair: Pair<Int, String> = when {
            packageName == "mail" -> R.drawable.ic_sharing_app_mail to context.getString(R.string.mail)
            packageName == "message" ->
                R.drawable.ic_sharing_app_message to context.getString(R.string.message)
            packageName == "more" -> R.drawable.ic_sharing_app_more to context.getString(R.string.more)
            packageName.contains("line") -> R.drawable.ic_sharing_app_line to "Line"
            else -> 0 to ""
        }
        appInfo.appIcon = ContextCompat.getDrawable(context, pair.first)
        appInfo.name = pair.second
        view.setShareAppCell(
            index,
            appInfo
        )
    }

    private fun getTimeFormat(hasYear: Boolean): String {
        // Only the exact stored string "1" selects the 24-hour patterns; any other value,
        // including the default, gives a 12-hour pattern with an "aa" marker.
        return if (sqLiteDatabaseManager.provideConfigurationService()
                .getConfig(
                    context.getString(R.string.config_section_glycemic_goal),
                    context.getString(R.string.is_24_hour_view),
                    context.getString(R.string.is_24_hour_view_default)
                ) == "1"
        ) {
            if (hasYear) {
                "yyyy/MM/dd HH:mm"
            } else {
                "MM/dd HH:mm"
            }
        } else {
            // In the Chinese 12-hour patterns the marker comes before the hour, for example "MM/dd
            // aa hh:mm", while the others put it after, as in "MM/dd hh:mm aa".
            if (InputHelper.isLanguageIsZh()) {
                if (hasYear) {
                    "yyyy/MM/dd aa hh:mm "
                } else {
                    "MM/dd aa hh:mm"
                }
            } else {
                if (hasYear) {
                    "yyyy/MM/dd hh:mm aa"
                } else {
                    "MM/dd hh:mm aa"
                }
            }
        }
    }

    /**
     * Uses the pattern without the year, so the message shows only month, day and time, while the
     * dialog label shows the year too.
     */
    private fun generateSharingMessage(
        url: String,
        date: String
    ): String {
        val formattedDate =
            DateFormatTools.getCustomUTCtoLocal(date, "yyyyMMddHHmmss", getTimeFormat(false))
        return context.getString(
            R.string.sharing_follower_link_message,
            url,
            formattedDate
        )
    }

    private fun sendIntent(
        packageName: String,
        msg: String
    ) {
        // The parameter is shadowed by a var so the LINE branch can replace the text with its
        // URL-encoded form.
        var msg = msg
        when (packageName) {
            "message" -> {
                val sendIntent = Intent(Intent.ACTION_SEND).apply {
                    data = Uri.parse("smsto: ")
                    type = "text/plain"
                    // The text is put under both the "sms_body" key and EXTRA_TEXT, so an app that
                    // reads either extra receives it.
                    putExtra("sms_body", msg)
                    putExtra(Intent.EXTRA_TEXT, msg)
                }

                // Below Android O the generic text type is replaced with the MMS/SMS MIME type.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    sendIntent.type = "vnd.android-dir/mms-sms"
                }
                context.startActivity(
                    Intent.createChooser(
                        sendIntent,
                        context.getString(R.string.share_to)
                    )
                )
            }
            "mail" -> {
                // The subject template receives a fixed app title and the user name stored in the
                // profile.
                val subject = String.format(
                    context.getString(R.string.sharing_follower_link_subject),
                    "Rightest CARE",
                    Profile.getInstance(context.applicationContext).name
                )
                // ACTION_SENDTO with a bare "mailto:" limits the chooser to apps that handle
                // mailto links, with the subject and body passed as extras.
                val intent = Intent(
                    Intent.ACTION_SENDTO,
                    Uri.parse("mailto:")
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, subject)
                intent.putExtra(Intent.EXTRA_TEXT, msg)
                context.startActivity(
                    Intent.createChooser(
                        intent,
                        context.getString(R.string.share_to) + context.getString(R.string.mail)
                    )
                )
            }
            "jp.naver.line.android" -> {
                try {
                    // The message becomes a query-string value; every JVM must support UTF-8, so
                    // the catch leaves the text unencoded only in theory.
                    msg = URLEncoder.encode(msg, "UTF-8")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }

                // The encoded text is appended after "?" and the link is opened with ACTION_VIEW,
                // so it goes to whatever app handles that https URL.
                val uri =
                    Uri.parse("https://line.me/R/msg/text/?$msg")
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        uri
                    )
                )
            }
            "more" -> {
                // Unlike the message and mail branches, this sets no data URI, so the chooser
                // lists every app that accepts plain-text ACTION_SEND.
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, msg)
                shareIntent.type = "text/plain"
                context.startActivity(
                    Intent.createChooser(
                        shareIntent,
                        context.getString(R.string.share_to)
                    )
                )
            }
            else -> {
                // Any other package is shared to directly, if it is installed
                if (checkLineInstalled(packageName)) {
                    // setPackage sends the intent straight to that app, with no chooser.
                    Intent(Intent.ACTION_SEND).apply {
                        putExtra(Intent.EXTRA_TEXT, msg)
                        type = "text/plain"
                        setPackage(packageName)
                    }.also {
                        context.startActivity(it)
                    }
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

    /**
     * Compares packageName with every entry from getInstalledApplications and returns true at the
     * first match. Not finding a match, or any exception, gives false.
     */
    private fun checkLineInstalled(packageName: String): Boolean {
        var installed = false
        try {
            val packageManager: PackageManager = context.packageManager
            val list =
                packageManager.getInstalledApplications(0)
            for (info in list) {
                if (info.packageName == packageName) {
                    installed = true
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return installed
    }
}
