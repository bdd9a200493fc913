/*
 * Inflates or wraps the fields-list dialog layout and keeps typed references to its add, close and
 * edit controls and its RecyclerView. bind searches for each id with
 * ViewBindings.findChildViewById and throws at the first one it cannot find, naming that id.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/fragment_fields_list_dialog.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class FragmentFieldsListDialogBinding implements ViewBinding {
    /**
     * Root of the inflated tree, cast to LinearLayout in bind; a root of any other type fails
     * there with ClassCastException.
     */
    private final LinearLayout rootView;
    public final View buttonAddField;
    public final View buttonClose;
    public final TextView buttonEdit;
    public final RecyclerView rvFields;

    private FragmentFieldsListDialogBinding(
            LinearLayout rootView,
            View buttonAddField,
            View buttonClose,
            TextView buttonEdit,
            RecyclerView rvFields) {
        this.rootView = rootView;
        this.buttonAddField = buttonAddField;
        this.buttonClose = buttonClose;
        this.buttonEdit = buttonEdit;
        this.rvFields = rvFields;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentFieldsListDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentFieldsListDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is always false here so the view is added at most once; parent still supplies
        // layout params to the root.
        View root = inflater.inflate(R.layout.fragment_fields_list_dialog, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFieldsListDialogBinding bind(View rootView) {
        // Holds the id being looked up, so after a break it names the view that was missing.
        int id;
        // Each failed lookup breaks out of this block, skips the constructor and falls through to
        // the throw. Finding all four views returns from inside the block.
        missingId:
        {
            id = R.id.button_add_field;
            // findChildViewById searches the views below rootView and yields null when none has
            // the id.
            View buttonAddField = ViewBindings.findChildViewById(rootView, id);
            if (buttonAddField == null) break missingId;
            id = R.id.button_close;
            View buttonClose = ViewBindings.findChildViewById(rootView, id);
            if (buttonClose == null) break missingId;
            id = R.id.button_edit;
            TextView buttonEdit = ViewBindings.findChildViewById(rootView, id);
            if (buttonEdit == null) break missingId;
            id = R.id.rv_fields;
            RecyclerView rvFields = ViewBindings.findChildViewById(rootView, id);
            if (rvFields == null) break missingId;
            return new FragmentFieldsListDialogBinding(
                    (LinearLayout) rootView,
                    buttonAddField,
                    buttonClose,
                    buttonEdit,
                    rvFields);
        }
        // Example: if button_add_field and button_close are found but button_edit is not, id still
        // holds R.id.button_edit, and the message carries its full resource name.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
