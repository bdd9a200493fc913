/*
 * Binds the root ConstraintLayout of layout_layer_time_select and five of its child views into
 * final fields, so callers reach them without repeated lookups. inflate builds the view tree and
 * passes its root to bind. bind finds each child by ID in a fixed order and stops at the first one
 * that is absent, reporting that ID. getRoot returns the root that bind cast to ConstraintLayout.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/layout_layer_time_select.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class LayoutLayerTimeSelectBinding implements ViewBinding {
    /**
     * Set only by bind, which casts the inflated root to this type.
     */
    private final ConstraintLayout rootView;
    public final ImageView buttonLeft;
    public final ImageView buttonRight;
    public final RecyclerView rvLayerTimeSelect;
    public final View selectedDateHolder;
    public final TextView tvSelectedDate;

    private LayoutLayerTimeSelectBinding(
            ConstraintLayout rootView,
            ImageView buttonLeft,
            ImageView buttonRight,
            RecyclerView rvLayerTimeSelect,
            View selectedDateHolder,
            TextView tvSelectedDate) {
        this.rootView = rootView;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
        this.rvLayerTimeSelect = rvLayerTimeSelect;
        this.selectedDateHolder = selectedDateHolder;
        this.tvSelectedDate = tvSelectedDate;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the view is inflated without parent layout params and is left
     * unattached.
     */
    public static LayoutLayerTimeSelectBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only so the root gets layout params suited to that
     * parent. It is attached separately afterwards. If attachToParent is true, parent must not be
     * null, or addView fails.
     */
    public static LayoutLayerTimeSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_layer_time_select, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LayoutLayerTimeSelectBinding bind(View rootView) {
        int id;
        // A labelled block: any failed lookup breaks out of it to the throw below. The return is
        // reached only when all five views are found.
        missingId:
        {
            // id is set before each lookup, so after a break it still holds the ID that was
            // missing. ViewBindings.findChildViewById searches only the root's descendants, not
            // the root itself.
            id = R.id.button_left;
            ImageView buttonLeft = ViewBindings.findChildViewById(rootView, id);
            if (buttonLeft == null) break missingId;
            id = R.id.button_right;
            ImageView buttonRight = ViewBindings.findChildViewById(rootView, id);
            if (buttonRight == null) break missingId;
            id = R.id.rv_layer_time_select;
            RecyclerView rvLayerTimeSelect = ViewBindings.findChildViewById(rootView, id);
            if (rvLayerTimeSelect == null) break missingId;
            id = R.id.selected_date_holder;
            View selectedDateHolder = ViewBindings.findChildViewById(rootView, id);
            if (selectedDateHolder == null) break missingId;
            id = R.id.tv_selected_date;
            TextView tvSelectedDate = ViewBindings.findChildViewById(rootView, id);
            if (tvSelectedDate == null) break missingId;
            // Throws ClassCastException if the bound root is not a ConstraintLayout.
            return new LayoutLayerTimeSelectBinding(
                    (ConstraintLayout) rootView,
                    buttonLeft,
                    buttonRight,
                    rvLayerTimeSelect,
                    selectedDateHolder,
                    tvSelectedDate);
        }
        // Example: if button_right is absent, the break leaves id equal to R.id.button_right, and
        // the message shows that resource's full name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
