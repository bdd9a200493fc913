/*
 * Binds the root LinearLayout of layout_navigation_drawer, its four menu entries and the version
 * label. inflate creates the tree and hands it to bind. bind looks up each view by ID and fails on
 * the first one it cannot find. The menu entries are typed as plain View, so any view class in the
 * layout binds.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/layout_navigation_drawer.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class LayoutNavigationDrawerBinding implements ViewBinding {
    /**
     * Set only by bind, which casts the root to LinearLayout.
     */
    private final LinearLayout rootView;
    public final View menuAbout;
    public final View menuNotes;
    public final View menuParcels;
    public final View menuSettings;
    public final TextView tvVersion;

    private LayoutNavigationDrawerBinding(
            LinearLayout rootView,
            View menuAbout,
            View menuNotes,
            View menuParcels,
            View menuSettings,
            TextView tvVersion) {
        this.rootView = rootView;
        this.menuAbout = menuAbout;
        this.menuNotes = menuNotes;
        this.menuParcels = menuParcels;
        this.menuSettings = menuSettings;
        this.tvVersion = tvVersion;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment, so the caller must add the root to a
     * container.
     */
    public static LayoutNavigationDrawerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent only supplies layout params during inflation; attaching is done by addView. A
     * null parent with attachToParent true fails.
     */
    public static LayoutNavigationDrawerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_navigation_drawer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutNavigationDrawerBinding bind(View rootView) {
        int id;
        // Every null check breaks out of this labelled block to the throw. Only when all five
        // lookups succeed is the binding returned.
        missingId:
        {
            // Each assignment to id comes before its lookup, so the exception names the view that
            // failed. Example: a missing tv_version leaves id at R.id.tv_version.
            id = R.id.menu_about;
            View menuAbout = ViewBindings.findChildViewById(rootView, id);
            if (menuAbout == null) break missingId;
            id = R.id.menu_notes;
            View menuNotes = ViewBindings.findChildViewById(rootView, id);
            if (menuNotes == null) break missingId;
            id = R.id.menu_parcels;
            View menuParcels = ViewBindings.findChildViewById(rootView, id);
            if (menuParcels == null) break missingId;
            id = R.id.menu_settings;
            View menuSettings = ViewBindings.findChildViewById(rootView, id);
            if (menuSettings == null) break missingId;
            id = R.id.tv_version;
            TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) break missingId;
            // A root that is not a LinearLayout throws ClassCastException here.
            return new LayoutNavigationDrawerBinding(
                    (LinearLayout) rootView,
                    menuAbout,
                    menuNotes,
                    menuParcels,
                    menuSettings,
                    tvVersion);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
