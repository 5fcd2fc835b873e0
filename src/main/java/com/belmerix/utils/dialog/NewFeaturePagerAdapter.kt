/*
 * Supplies a ViewPager with one full-size ImageView per file name and loads each image through
 * Glide. The name's extension decides the source: a raw resource, an asset or a drawable resource.
 * The page view itself is the key object, which isViewFromObject and destroyItem rely on.
 */
package com.belmerix.utils.dialog

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import java.io.IOException

class NewFeaturePagerAdapter(
    private val imageList: List<String>
) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val imageView = ImageView(context)   // ✅ 直接建立 ImageView

        imageView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        imageView.scaleType = ImageView.ScaleType.FIT_XY

        val fileName = imageList[position]

        // For "intro.gif", the raw resource "intro" is tried first, then the asset file
        // "intro.gif".
        if (fileName.endsWith(".gif", ignoreCase = true)) {
            val baseName = fileName.removeSuffix(".gif")
            val resId = context.resources.getIdentifier(
                baseName, "raw", context.packageName
            )
            if (resId != ResourcesCompat.ID_NULL) {
                Glide.with(context)
                    .asGif()
                    .load(resId)
                    .into(imageView)
            } else {
                try {
                    // Reads the whole asset into memory and hands Glide the bytes; a missing asset
                    // is logged and the page stays empty.
                    val assetBytes = context.assets.open("$baseName.gif").use { it.readBytes() }
                    Glide.with(context)
                        .asGif()
                        .load(assetBytes)
                        .into(imageView)
                } catch (e: IOException) {
                    Log.e("NewFeaturePagerAdapter", "GIF not found in assets: $fileName", e)
                }
            }
        } else {
            // Names without a GIF extension are used whole as drawable resource names, so a name
            // like "banner" matches R.drawable.banner.
            val resId = context.resources.getIdentifier(
                fileName, "drawable", context.packageName
            )
            if (resId != ResourcesCompat.ID_NULL) {
                Glide.with(context)
                    .load(resId)
                    .into(imageView)
            } else {
                Log.e("NewFeaturePagerAdapter", "Image resource not found: $fileName")
            }
        }

        // The view is added even when nothing was loaded, which keeps page count and positions in
        // step with imageList.
        container.addView(imageView)
        return imageView
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int {
        return imageList.size
    }
}
