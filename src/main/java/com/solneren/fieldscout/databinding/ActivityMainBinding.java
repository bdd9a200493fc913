/*
 * Binds the main screen's DrawerLayout root and six children. One of the children is the root of
 * the navigation drawer layout, which is wrapped in its own LayoutNavigationDrawerBinding. bind
 * checks each lookup in turn, stops at the first missing id and reports that id. inflate creates a
 * fresh tree from R.layout.activity_main and passes it to bind.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/activity_main.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class ActivityMainBinding implements ViewBinding {
    private final DrawerLayout rootView;
    public final LottieAnimationView animationView;
    public final View buttonMenu;
    public final View container;
    public final View iconOffline;
    /**
     * Holds a nested binding rather than a plain view, so callers reach the drawer's own children
     * through it.
     */
    public final LayoutNavigationDrawerBinding layoutNavigationDrawer;
    public final View navHostFragment;

    /**
     * Private, so every instance comes from bind, which passes only views it has already checked
     * for null.
     */
    private ActivityMainBinding(
            DrawerLayout rootView,
            LottieAnimationView animationView,
            View buttonMenu,
            View container,
            View iconOffline,
            LayoutNavigationDrawerBinding layoutNavigationDrawer,
            View navHostFragment) {
        this.rootView = rootView;
        this.animationView = animationView;
        this.buttonMenu = buttonMenu;
        this.container = container;
        this.iconOffline = iconOffline;
        this.layoutNavigationDrawer = layoutNavigationDrawer;
        this.navHostFragment = navHostFragment;
    }

    @Override
    public DrawerLayout getRoot() {
        return rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so that a given parent can still supply layout parameters. The
     * tree is added to parent by hand only when attachToParent is true.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id is set before each lookup, so after a break it still holds the id of the view that
        // was not found, for the exception at the end.
        int id;
        // Each failed lookup breaks out of this labeled block to the single throw below. Reaching
        // the return means all six views were found.
        missingId:
        {
            id = R.id.animation_view;
            LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
            if (animationView == null) break missingId;
            id = R.id.button_menu;
            View buttonMenu = ViewBindings.findChildViewById(rootView, id);
            if (buttonMenu == null) break missingId;
            id = R.id.container;
            View container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) break missingId;
            id = R.id.icon_offline;
            View iconOffline = ViewBindings.findChildViewById(rootView, id);
            if (iconOffline == null) break missingId;
            id = R.id.layout_navigation_drawer;
            View layoutNavigationDrawerRoot = ViewBindings.findChildViewById(rootView, id);
            if (layoutNavigationDrawerRoot == null) break missingId;
            // The drawer root is null-checked first, so LayoutNavigationDrawerBinding.bind is
            // never given null.
            LayoutNavigationDrawerBinding layoutNavigationDrawer = LayoutNavigationDrawerBinding.bind(layoutNavigationDrawerRoot);
            id = R.id.nav_host_fragment;
            View navHostFragment = ViewBindings.findChildViewById(rootView, id);
            if (navHostFragment == null) break missingId;
            return new ActivityMainBinding(
                    (DrawerLayout) rootView,
                    animationView,
                    buttonMenu,
                    container,
                    iconOffline,
                    layoutNavigationDrawer,
                    navHostFragment);
        }
        // Reached only through a break. getResourceName turns the numeric id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
