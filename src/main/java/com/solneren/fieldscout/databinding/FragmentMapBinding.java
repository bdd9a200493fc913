/*
 * Inflates or wraps the map layout and keeps typed references to its BottomSheet, a Lottie
 * animation view and five views held as plain View. bind looks up the seven ids in a fixed order
 * and stops at the first missing one, so a binding is built only when all are present. The fields
 * are final and set once.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solneren.fieldscout.R;
import com.solneren.fieldscout.ui.map.layouts.BottomSheet;

/**
 * View binding of res/layout/fragment_map.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class FragmentMapBinding implements ViewBinding {
    /**
     * CoordinatorLayout root, cast in bind; a root of any other type fails there with
     * ClassCastException.
     */
    private final CoordinatorLayout rootView;
    public final BottomSheet bottomSheet;
    /**
     * Typed as plain View, so callers get only View methods unless they cast.
     */
    public final View buttonMyLocation;
    public final View buttonToggleOptionsMenu;
    public final View currentField;
    public final View loadingView;
    public final LottieAnimationView longPressAnimationView;
    public final View maybeCurrentField;

    private FragmentMapBinding(
            CoordinatorLayout rootView,
            BottomSheet bottomSheet,
            View buttonMyLocation,
            View buttonToggleOptionsMenu,
            View currentField,
            View loadingView,
            LottieAnimationView longPressAnimationView,
            View maybeCurrentField) {
        this.rootView = rootView;
        this.bottomSheet = bottomSheet;
        this.buttonMyLocation = buttonMyLocation;
        this.buttonToggleOptionsMenu = buttonToggleOptionsMenu;
        this.currentField = currentField;
        this.loadingView = loadingView;
        this.longPressAnimationView = longPressAnimationView;
        this.maybeCurrentField = maybeCurrentField;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentMapBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach false: parent, when given, only lends layout params, and the
        // addView below attaches the root once.
        View root = inflater.inflate(R.layout.fragment_map, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMapBinding bind(View rootView) {
        // Carries the id of the current lookup out of the block so the exception can name it.
        int id;
        // A break from this block means a view was missing; the return inside is reached only
        // after all seven lookups succeed.
        missingId:
        {
            id = R.id.bottom_sheet;
            // findChildViewById returns null when nothing below rootView has the id. Because it is
            // generic, a view of a different class at this id fails with ClassCastException at
            // this assignment instead.
            BottomSheet bottomSheet = ViewBindings.findChildViewById(rootView, id);
            if (bottomSheet == null) break missingId;
            id = R.id.button_my_location;
            View buttonMyLocation = ViewBindings.findChildViewById(rootView, id);
            if (buttonMyLocation == null) break missingId;
            id = R.id.button_toggle_options_menu;
            View buttonToggleOptionsMenu = ViewBindings.findChildViewById(rootView, id);
            if (buttonToggleOptionsMenu == null) break missingId;
            id = R.id.current_field;
            View currentField = ViewBindings.findChildViewById(rootView, id);
            if (currentField == null) break missingId;
            id = R.id.loading_view;
            View loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) break missingId;
            id = R.id.long_press_animation_view;
            LottieAnimationView longPressAnimationView = ViewBindings.findChildViewById(rootView, id);
            if (longPressAnimationView == null) break missingId;
            // Last lookup; maybe_current_field and current_field are separate ids, and both must
            // exist.
            id = R.id.maybe_current_field;
            View maybeCurrentField = ViewBindings.findChildViewById(rootView, id);
            if (maybeCurrentField == null) break missingId;
            return new FragmentMapBinding(
                    (CoordinatorLayout) rootView,
                    bottomSheet,
                    buttonMyLocation,
                    buttonToggleOptionsMenu,
                    currentField,
                    loadingView,
                    longPressAnimationView,
                    maybeCurrentField);
        }
        // Example: with bottom_sheet through loading_view found and long_press_animation_view
        // missing, id holds R.id.long_press_animation_view, and the message ends with that
        // resource name in package:type/name form.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
