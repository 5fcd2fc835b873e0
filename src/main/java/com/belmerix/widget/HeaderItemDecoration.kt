package com.belmerix.widget

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * Runs action after every layout pass, since the listener is never removed.
 */
fun View.doOnEachNextLayout(action: (view: View) -> Unit) {
    addOnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
        action(view)
    }
}

/**
 * Draws the header of the section at the top of a list over the list, so it stays in sight while
 * its rows scroll by; the next section's header pushes it up as it arrives. isHeader tells which
 * adapter positions are headers, and the header is drawn with the adapter's own view for it.
 */
class HeaderItemDecoration(
    parent: RecyclerView,
    private val isHeader: (itemPosition: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

    /** The header position last drawn and the holder bound for it. */
    private var header: Pair<Int, RecyclerView.ViewHolder>? = null

    init {
        // After each layout the rows may hold other data, so the header is bound afresh.
        parent.doOnEachNextLayout { header = null }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        val headerView = headerViewFor(topPosition, parent) ?: return
        val nextHeader = (1 until parent.childCount).map { parent.getChildAt(it) }.firstOrNull {
            val position = parent.getChildAdapterPosition(it)
            position != RecyclerView.NO_POSITION && it.top in 1 until headerView.height && isHeader(position)
        }
        c.save()
        c.translate(0f, if (nextHeader != null) (nextHeader.top - headerView.height).toFloat() else 0f)
        headerView.draw(c)
        c.restore()
    }

    private fun headerViewFor(position: Int, parent: RecyclerView): View? {
        val headerPosition = (position downTo 0).firstOrNull { isHeader(it) } ?: return null
        header?.let { if (it.first == headerPosition) return it.second.itemView }
        val adapter = parent.adapter ?: return null
        val holder = adapter.createViewHolder(parent, adapter.getItemViewType(headerPosition))
        adapter.bindViewHolder(holder, headerPosition)
        val view = holder.itemView
        val widthSpec = ViewGroup.getChildMeasureSpec(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            parent.paddingLeft + parent.paddingRight, ViewGroup.LayoutParams.MATCH_PARENT
        )
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        header = headerPosition to holder
        return view
    }
}
