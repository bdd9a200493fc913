/*
 * Binds one field list item: a LinearLayout root with seven children. They are two action views,
 * an icon, an ImageView named notesCount and three TextViews for name, address and size. bind
 * tries the ids in alphabetical order inside a labeled block and throws a NullPointerException
 * naming the first absent one. inflate feeds bind a newly inflated tree.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.solneren.fieldscout.R;

/**
 * View binding of res/layout/field_item.xml, written by hand in the shape the view binding generator
 * gives (no generator runs in this build); it binds only the views the code uses.
 */
public final class FieldItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View buttonDelete;
    public final View buttonEdit;
    public final View fieldIcon;
    public final ImageView notesCount;
    public final TextView tvFieldAddress;
    public final TextView tvFieldName;
    public final TextView tvFieldSize;

    /**
     * Private. Every field is set from a lookup that bind has already checked, so none is null.
     */
    private FieldItemBinding(
            LinearLayout rootView,
            View buttonDelete,
            View buttonEdit,
            View fieldIcon,
            ImageView notesCount,
            TextView tvFieldAddress,
            TextView tvFieldName,
            TextView tvFieldSize) {
        this.rootView = rootView;
        this.buttonDelete = buttonDelete;
        this.buttonEdit = buttonEdit;
        this.fieldIcon = fieldIcon;
        this.notesCount = notesCount;
        this.tvFieldAddress = tvFieldAddress;
        this.tvFieldName = tvFieldName;
        this.tvFieldSize = tvFieldSize;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FieldItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FieldItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached still takes layout parameters from a given parent. The item is added
        // to parent only when attachToParent is true, so a null parent needs false.
        View root = inflater.inflate(R.layout.field_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FieldItemBinding bind(View rootView) {
        // Holds the id of the lookup in progress, so the throw can name whichever one came back
        // null.
        int id;
        // Any null lookup breaks out of this block to the throw below; a complete pass returns
        // from inside it.
        missingId:
        {
            id = R.id.button_delete;
            View buttonDelete = ViewBindings.findChildViewById(rootView, id);
            if (buttonDelete == null) break missingId;
            id = R.id.button_edit;
            View buttonEdit = ViewBindings.findChildViewById(rootView, id);
            if (buttonEdit == null) break missingId;
            id = R.id.field_icon;
            View fieldIcon = ViewBindings.findChildViewById(rootView, id);
            if (fieldIcon == null) break missingId;
            id = R.id.notes_count;
            // The ImageView and TextView lookups cast on assignment, so a view of a different
            // class under these ids throws ClassCastException. The fields typed as View accept any
            // class.
            ImageView notesCount = ViewBindings.findChildViewById(rootView, id);
            if (notesCount == null) break missingId;
            id = R.id.tv_field_address;
            TextView tvFieldAddress = ViewBindings.findChildViewById(rootView, id);
            if (tvFieldAddress == null) break missingId;
            id = R.id.tv_field_name;
            TextView tvFieldName = ViewBindings.findChildViewById(rootView, id);
            if (tvFieldName == null) break missingId;
            id = R.id.tv_field_size;
            TextView tvFieldSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFieldSize == null) break missingId;
            // Reached only after all seven lookups are non-null. The root cast requires the layout
            // root to be a LinearLayout.
            return new FieldItemBinding(
                    (LinearLayout) rootView,
                    buttonDelete,
                    buttonEdit,
                    fieldIcon,
                    notesCount,
                    tvFieldAddress,
                    tvFieldName,
                    tvFieldSize);
        }
        // For example, a layout lacking tv_field_size gets through the six earlier lookups and
        // fails here with that resource's name in the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
