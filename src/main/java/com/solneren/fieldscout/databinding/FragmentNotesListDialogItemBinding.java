/*
 * Inflates or wraps the notes-list item layout and keeps typed references to its delete button,
 * its icon, and its date, field-name and title TextViews. Whether it is reached through either
 * inflate overload or a direct bind call, the result is one binding whose final fields are set
 * once.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.fragment_notes_list_dialog_item (written by hand, shaped like a generated one). */
public final class FragmentNotesListDialogItemBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind; any other root type throws ClassCastException.
   */
  private final ConstraintLayout rootView;
  public final Button buttonDelete;
  public final ImageView noteIcon;
  public final TextView tvNoteDate;
  public final TextView tvNoteFieldName;
  public final TextView tvNoteTitle;

  private FragmentNotesListDialogItemBinding(ConstraintLayout rootView, Button buttonDelete, ImageView noteIcon, TextView tvNoteDate, TextView tvNoteFieldName, TextView tvNoteTitle) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.noteIcon = noteIcon;
    this.tvNoteDate = tvNoteDate;
    this.tvNoteFieldName = tvNoteFieldName;
    this.tvNoteTitle = tvNoteTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentNotesListDialogItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNotesListDialogItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the inflater from adding the view; when a parent is given, the view still
    // gets that parent's layout params.
    View root = inflater.inflate(R.layout.fragment_notes_list_dialog_item, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNotesListDialogItemBinding bind(View rootView) {
    // The cast, then the five lookups, run in the order written.
    return new FragmentNotesListDialogItemBinding((ConstraintLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_delete),
        BindingViews.<ImageView>require(rootView, R.id.note_icon),
        BindingViews.<TextView>require(rootView, R.id.tv_note_date),
        BindingViews.<TextView>require(rootView, R.id.tv_note_field_name),
        BindingViews.<TextView>require(rootView, R.id.tv_note_title));
  }
}
