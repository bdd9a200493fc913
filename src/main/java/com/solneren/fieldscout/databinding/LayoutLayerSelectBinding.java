package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/layout_layer_select.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class LayoutLayerSelectBinding implements ViewBinding {
    private final RecyclerView rootView;

    private LayoutLayerSelectBinding(RecyclerView rootView) {
        this.rootView = rootView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static LayoutLayerSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LayoutLayerSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates detached because the layout root is the RecyclerView itself, and an attaching
        // inflate would return the parent instead.
        View root = inflater.inflate(R.layout.layout_layer_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The layout root is the RecyclerView, so there are no child lookups.
     */
    public static LayoutLayerSelectBinding bind(View rootView) {
        // Casting null would succeed, so a null rootView is rejected here rather than stored.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LayoutLayerSelectBinding((RecyclerView) rootView);
    }
}
