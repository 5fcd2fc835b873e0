/*
 * Builds the User-Agent value sent with every request from NetWorkApiManager, in the form
 * version;uid;modifyRandomUUID;Android, for example "1.2;abc;xyz;Android".
 */
package com.belmerix.gp920beta.networks

import android.content.Context
import android.content.pm.PackageManager
import com.belmerix.gp920beta.utilities.Profile
import com.belmerix.utils.BuildConfigUtils
import com.google.android.gms.common.util.ClientLibraryUtils

object UserAgent {
    lateinit var profile: Profile
    fun getAppVersionAndUid(context: Context): String {
        val developer = BuildConfigUtils.getInstance().modifyRandomUUID
        // Each call reassigns the shared lateinit profile, so reading it before the first call
        // throws.
        profile= Profile.getInstance(context)
        val versionName: String = try {
            val packageInfo = ClientLibraryUtils.getPackageInfo(context, context.packageName)
            packageInfo?.versionName.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ""
        }
        return "$versionName;${profile.uid};$developer;Android"
    }
}
