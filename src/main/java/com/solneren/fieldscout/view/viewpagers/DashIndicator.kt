/*
 * Draws a row of horizontal dashes, one per ViewPager page, with the current page's dash wider and
 * in its own colour. Sizes, spacing, colours and rounding are read once from XML attributes in the
 * constructor. setupWithViewPager attaches a listener and copies the adapter's page count and
 * current item; each page selection then updates currentPage and redraws. onMeasure and onDraw
 * both lay dashes out left to right with a single active dash, so the measured width matches the
 * drawn row while currentPage is a valid index.
 */
package com.solneren.fieldscout.view.viewpagers

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.solneren.fieldscout.R

class DashIndicator : View{
    private val dashHeight: Int
    private val activeWidth: Float
    private val inactiveWidth: Float
    private val inactiveColor : Int
    private val activeColor : Int
    private val gapWidth: Float
    /**
     * When true, each dash gets a corner radius of half dashHeight, which gives it semicircular
     * ends.
     */
    private var rounded = true

    /**
     * onDraw draws exactly this many dashes; setupWithViewPager sets it from the adapter count.
     */
    var pageCount = 0
    var pager: ViewPager? = null
    var currentPage = 0

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dashRect = RectF()

    private val pageListener = PageChangeListener()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val attributes = context.obtainStyledAttributes(attrs, R.styleable.DashIndicator)

        // Attribute indices within R.styleable.DashIndicator
        dashHeight = attributes.getDimension(R.styleable.DashIndicator_dashHeight, 15f).toInt()
        // getDimension returns pixels, so these fallbacks are raw pixel values, not dp.
        activeWidth = attributes.getDimension(R.styleable.DashIndicator_dashWidthSelected, 105f)
        inactiveWidth = attributes.getDimension(R.styleable.DashIndicator_dashWidth, 36f)
        gapWidth = attributes.getDimension(R.styleable.DashIndicator_spacing, 15f)
        inactiveColor = attributes.getColor(R.styleable.DashIndicator_dashColor, Color.WHITE)
        activeColor = attributes.getColor(R.styleable.DashIndicator_dashColorSelected, Color.WHITE)
        rounded = attributes.getBoolean(R.styleable.DashIndicator_rounded, true)

        // Recycling must come after every read, because the TypedArray cannot be used once it is
        // recycled.
        attributes.recycle()

    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        var x = 0f
        val height = dashHeight.toFloat()

        // For example, with 3 pages, currentPage 1, widths 36/105 and gap 15, the dashes span
        // 0–36, 51–156 and 171–207.
        for (i in 0 until pageCount) {
            val isActive = currentPage == i
            val currentDashWidth: Float = if (isActive) activeWidth else inactiveWidth
            val left = x
            dashRect.set(left, 0f, left + currentDashWidth, height)
            paint.setColor(if (isActive) activeColor else inactiveColor)
            if (rounded) {
                canvas.drawRoundRect(dashRect, (dashHeight / 2f), (dashHeight / 2f), paint)
            } else {
                canvas.drawRect(dashRect, paint)
            }
            x = left + currentDashWidth + gapWidth
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // This ignores both measure specs and always requests the content size. In the example
        // above this is 2*(36+15)+105 = 207, which is the right edge of the last dash.
        val width = (pageCount - 1) * (inactiveWidth + gapWidth) + activeWidth
        setMeasuredDimension(width.toInt(), dashHeight)
    }

    fun setupWithViewPager(viewPager: ViewPager) {
        // Detaching from the previous pager first stops an old pager from still moving this
        // indicator.
        if (pager != null) {
            pager!!.removeOnPageChangeListener(pageListener)
        }
        pager = viewPager
        pager!!.addOnPageChangeListener(pageListener)
        val adapter = pager!!.adapter
        // With no adapter the listener stays attached, but pageCount and currentPage keep their
        // old values.
        if (adapter == null) return
        adapter.notifyDataSetChanged()

        pageCount = adapter.count
        // currentPage is synced from the pager only when there is at least one page.
        if (pageCount > 0) {
            currentPage = pager!!.currentItem
            invalidate()
        }
        val width = (pageCount - 1) * (inactiveWidth + gapWidth) + activeWidth
        setMeasuredDimension(width.toInt(), dashHeight)
    }

    /**
     * This is an inner class so that it can write the outer view's currentPage and trigger a
     * redraw on every selection.
     */
    inner class PageChangeListener : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(currentPageIndex: Int) {
            currentPage = currentPageIndex
            invalidate()
        }
    }
}
