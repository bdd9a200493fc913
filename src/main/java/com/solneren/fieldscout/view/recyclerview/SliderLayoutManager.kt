package com.solneren.fieldscout.view.recyclerview

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper
import kotlin.math.abs

class SliderLayoutManager(context: Context) : LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
    /** Provides callback that is invoked when the view has snapped to a position. */
    fun interface SnapListener {
        fun onSnapped(position: Int)
    }

    private lateinit var recyclerView: RecyclerView
    private val snapHelper = LinearSnapHelper()
    var snapListener: SnapListener? = null

    override fun onAttachedToWindow(view: RecyclerView?) {
        super.onAttachedToWindow(view)
        // A non-null RecyclerView is required here; the one snap helper is attached on each attach
        // to window, which is a no-op when it is already attached to this RecyclerView.
        recyclerView = view!!
        snapHelper.attachToRecyclerView(recyclerView)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        // Reports only when scrolling settles; position may be -1 if no child lies closer than the
        // view's width.
        if (state == RecyclerView.SCROLL_STATE_IDLE) snapListener?.onSnapped(centeredPosition)
    }

    /**
     * Get position that is directly in the center of the parent RecyclerView.
     */
    val centeredPosition: Int get() {
        // Example: width 1080 gives centerX 540; a child spanning 400..700 has center 550
        // and distance 10.
        val centerX = recyclerView.width / 2
        // Starting at the full width means a child is picked only if its center is strictly nearer
        // than that.
        var minDistance = recyclerView.width
        var position = RecyclerView.NO_POSITION
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val childCenterX = getDecoratedLeft(child) + (getDecoratedRight(child) - getDecoratedLeft(child)) / 2
            val newDistance = abs(childCenterX - centerX)
            if (newDistance < minDistance) {
                minDistance = newDistance
                position = recyclerView.getChildAdapterPosition(child)
            }
        }
        return position
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Scrolls horizontally only in horizontal orientation; otherwise reports no movement.
        return if (orientation == HORIZONTAL) super.scrollHorizontallyBy(dx, recycler, state) else 0
    }
}
