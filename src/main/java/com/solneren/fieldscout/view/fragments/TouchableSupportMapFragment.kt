/*
 * Wraps the map fragment's own view inside a TouchableWrapper, so touches on the map can be seen
 * before the map handles them. Callers reach the wrapper through touchableWrapper to register a
 * listener.
 */
package com.solneren.fieldscout.view.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.gms.maps.SupportMapFragment

class TouchableSupportMapFragment() : SupportMapFragment() {
    private var mapContainer: FrameLayout? = null
    /**
     * Null until onCreateView runs, so a listener can only be attached after the view is created.
     */
    var touchableWrapper: TouchableWrapper? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // The map's own view goes inside the wrapper; the cast assumes SupportMapFragment builds a
        // FrameLayout.
        mapContainer = super.onCreateView(inflater, container, savedInstanceState) as FrameLayout?

        touchableWrapper = TouchableWrapper(requireContext())

        touchableWrapper?.addView(mapContainer)

        // Returning the wrapper makes it the fragment's root view, so every touch passes through
        // its dispatchTouchEvent first.
        return touchableWrapper
    }
}
