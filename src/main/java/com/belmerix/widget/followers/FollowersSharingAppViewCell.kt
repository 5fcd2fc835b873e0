/*
 * Shows one sharing-app entry as an icon and a label, filled from an AppInfo. setViewCell copies
 * the icon, name and callback into the view. Only a tap on the icon runs that callback.
 */
package com.belmerix.widget.followers

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.belmerix.R
import com.belmerix.databinding.WidgetFollowerShareAppCellBinding

class FollowersSharingAppViewCell(context: Context) : LinearLayout(context), View.OnClickListener {

    private lateinit var binding: WidgetFollowerShareAppCellBinding

    /**
     * Replaced on every setViewCell call; a null callback makes an icon tap do nothing.
     */
    var listener: (() -> Unit)? = null

    /**
     * Every field has a default, so AppInfo() shows no icon and the default name.
     */
    data class AppInfo(
        var appIcon: Drawable? = null,
        var name: String = "預設",
        var listener: (() -> Unit)? = null
    )

    init {
        binding = WidgetFollowerShareAppCellBinding.bind(
            LayoutInflater.from(context).inflate(R.layout.widget_follower_share_app_cell, this)
        )
    }

    fun setViewCell(appInfo: AppInfo) {
        binding.imgWidgetFollowerShareApp.setImageDrawable(appInfo.appIcon)
        binding.imgWidgetFollowerShareApp.setOnClickListener(this)
        binding.textWidgetFollowerShareApp.text = appInfo.name
        listener = appInfo.listener
    }

    override fun onClick(v: View?) {
        listener?.let { it() }
    }


}
