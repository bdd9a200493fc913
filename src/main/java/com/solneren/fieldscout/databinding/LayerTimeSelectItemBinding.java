package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/layer_time_select_item.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class LayerTimeSelectItemBinding implements ViewBinding {
    private final FrameLayout rootView;

    private LayerTimeSelectItemBinding(FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static LayerTimeSelectItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Detached inflate lets bind() receive the FrameLayout root. attachToParent true needs a
     * non-null parent.
     */
    public static LayerTimeSelectItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layer_time_select_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Casting null succeeds in Java, so without this check a null rootView would give a binding
     * whose getRoot() returns null.
     */
    public static LayerTimeSelectItemBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LayerTimeSelectItemBinding((FrameLayout) rootView);
    }
}
