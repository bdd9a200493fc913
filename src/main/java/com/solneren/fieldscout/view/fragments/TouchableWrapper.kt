/*
 * Reports down, up and move touches to a single registered listener and then lets the frame layout
 * dispatch them as usual.
 */
package com.solneren.fieldscout.view.fragments

import android.content.Context
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Template for FrameLayout, whose goal is to intercept user touch events associated with Maps.
 */
class TouchableWrapper(context: Context) : FrameLayout(context) {
    interface OnMapTouchListener {
        fun onTouchDown(event: MotionEvent)
        fun onTouchUp(event: MotionEvent)
        fun onTouchMove(event: MotionEvent)
    }

    /**
     * Only one listener is held, and each call to setOnMapTouchListener replaces it.
     */
    private var touchListener: OnMapTouchListener? = null

    fun setOnMapTouchListener(listener: OnMapTouchListener) {
        touchListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only these three exact action values reach the listener; other actions, such as cancel,
        // are not reported.
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> touchListener?.onTouchDown(ev)
            MotionEvent.ACTION_UP -> touchListener?.onTouchUp(ev)
            MotionEvent.ACTION_MOVE -> touchListener?.onTouchMove(ev)
        }
        // The event always continues to the children, so the listener observes touches but cannot
        // consume them.
        return super.dispatchTouchEvent(ev)
    }
}
