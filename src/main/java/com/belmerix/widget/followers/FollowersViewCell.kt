/*
 * Shows one follower card that is blank and unclickable for Standby, shows a fixed invite icon and
 * label for Inviting, or shows an avatar bitmap and name for Followers. setViewCell stores the
 * cell and restyles the card, and a tap on the card passes the stored cell to listener.
 */
package com.belmerix.widget.followers

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.belmerix.R
import com.belmerix.databinding.WidgetFollowerCellBinding
import com.belmerix.gp920beta.utilities.Avatars

class FollowersViewCell(context: Context): LinearLayout(context), View.OnClickListener {

    companion object {
        const val CARD_WIDGET_ELEVATION = 10f
    }

    var listener: ((FollowersCell) -> Unit)? = null

    /**
     * Avatar source for Followers cells, read only inside setViewCell, so a later setAvatars does
     * not redraw a cell already shown.
     */
    private var avatars: Avatars? = Avatars.getInstance(context)
    /**
     * Last cell passed to setViewCell, which onClick hands to listener; it starts as Standby so a
     * tap before any setViewCell still has a value.
     */
    var cell: FollowersCell = FollowersCell.Standby

    private lateinit var binding: WidgetFollowerCellBinding

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.widget_follower_cell, this)
        binding = WidgetFollowerCellBinding .bind(view)
        // Taps are taken on the card, not on the whole cell layout, and reach onClick below.
        binding!!.cardWidgetFollowerCell.setOnClickListener(this)
    }

    fun setAvatars(avatars: Avatars) {
        this.avatars = avatars
    }

    fun setViewCell(cell: FollowersCell) {

        this.cell = cell

        // Standby is matched by equality and the other two cases by type, so a cell of any other
        // type changes nothing here except the stored cell.
        if (cell == FollowersCell.Standby) {
            binding!!.cardWidgetFollowerCell.isClickable = false
            binding!!.cardWidgetFollowerCell.elevation = 0f
            binding!!.imgWidgetFollowerCell.setImageResource(0)
            binding!!.textWidgetFollowerCell.text = ""
        } else if (cell is FollowersCell.Inviting) {
            binding!!.cardWidgetFollowerCell.isClickable = true
            binding!!.cardWidgetFollowerCell.elevation = CARD_WIDGET_ELEVATION
            binding!!.imgWidgetFollowerCell.setImageResource(R.drawable.ic_follower_inviting)
            binding!!.textWidgetFollowerCell.text = context.getString(R.string.inviting)
        } else if (cell is FollowersCell.Followers) {
            binding!!.cardWidgetFollowerCell.isClickable = true
            binding!!.cardWidgetFollowerCell.elevation = CARD_WIDGET_ELEVATION
            // The cell id is widened to Long for the lookup, and img is null whenever no avatars
            // source is set.
            val img = avatars?.getAvatar(cell.id.toLong())
            binding!!.imgWidgetFollowerCell.setImageBitmap(img)
            binding!!.textWidgetFollowerCell.text = cell.name
        }
    }

    //****************************************************
    //view listener 區
    //****************************************************

    override fun onClick(view: View?) {
        // Passes the stored cell rather than the view, so the receiver can tell which case was
        // tapped.
        if (listener != null) listener!!(cell)
    }
}
