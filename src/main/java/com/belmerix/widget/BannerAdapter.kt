/*
 * Backs the banner's ViewPager2 with one page per Banner.BannerItem, shows each item's drawable
 * and forwards touches and clicks to a BannerListener. setData replaces the whole list and
 * refreshes every page. Each view holder registers itself as the touch and click listener on its
 * image. On a click, it reports the item at its current adapter position.
 */
package com.belmerix.widget

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.belmerix.R
import com.belmerix.databinding.ItemBannerBinding

class BannerAdapter(private val listener: BannerListener) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    private var data: List<Banner.BannerItem> = ArrayList()

    interface BannerListener {
        fun onTouch(event: MotionEvent)
        fun onClick(index: Int, item: Banner.BannerItem)
    }

    inner class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        View.OnTouchListener, View.OnClickListener {

        val bind = ItemBannerBinding.bind(itemView)

        init {
            bind.imageItemBanner.setOnTouchListener(this)
            bind.imageItemBanner.setOnClickListener(this)
        }

        /**
         * ACTION_UP is forwarded to the listener so the touch flag is cleared. It also becomes
         * a click and is returned unconsumed.
         */
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_UP) {
                listener.onTouch(event)
                v?.performClick()
                return false
            }
            listener.onTouch(event)
            // Every event other than UP is forwarded and consumed, so a click fires only when the
            // UP branch calls performClick.
            return true
        }

        override fun onClick(v: View?) {
            listener.onClick(adapterPosition, data[adapterPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_banner, parent, false)
        return BannerViewHolder(view)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        // The drawable is looked up again from the holder's context on each bind, and this adapter
        // keeps no cache of it.
        val drawable = ContextCompat.getDrawable(holder.itemView.context, data[position].drawableId)
        holder.bind.imageItemBanner.setImageDrawable(drawable)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun setData(data: List<Banner.BannerItem>) {
        // The caller's list becomes the whole data set, notifyDataSetChanged rebinds all pages,
        // and Banner's auto-advance uses the new item count on its next tick.
        this.data = data
        notifyDataSetChanged()
    }
}
