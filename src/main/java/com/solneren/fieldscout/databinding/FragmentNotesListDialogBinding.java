/*
 * Inflates or wraps the notes-list dialog layout and keeps typed references to its close and edit
 * buttons, the group_empty_notes Group, the notes RecyclerView and an instructions TextView. Each
 * inflate overload ends in bind, which sets the final fields once.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.fragment_notes_list_dialog (written by hand, shaped like a generated one). */
public final class FragmentNotesListDialogBinding implements ViewBinding {
  /**
   * Cast to ConstraintLayout in bind; a root of any other type throws ClassCastException.
   */
  private final ConstraintLayout rootView;
  public final Button buttonClose;
  public final Button buttonEdit;
  /**
   * Group is a View subclass, so it is found by id like the other children.
   */
  public final Group groupEmptyNotes;
  public final RecyclerView rvNotes;
  public final TextView textNotesInstructions;

  private FragmentNotesListDialogBinding(ConstraintLayout rootView, Button buttonClose, Button buttonEdit, Group groupEmptyNotes, RecyclerView rvNotes, TextView textNotesInstructions) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.buttonEdit = buttonEdit;
    this.groupEmptyNotes = groupEmptyNotes;
    this.rvNotes = rvNotes;
    this.textNotesInstructions = textNotesInstructions;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentNotesListDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentNotesListDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The root takes parent's layout params but is not attached by the inflater; addView below
    // attaches it when asked.
    View root = inflater.inflate(R.layout.fragment_notes_list_dialog, parent, false);
    if (attachToParent) {
      // parent must not be null on this path, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentNotesListDialogBinding bind(View rootView) {
    // Arguments evaluate left to right: the cast, then five lookups in the listed order.
    return new FragmentNotesListDialogBinding((ConstraintLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_close),
        BindingViews.<Button>require(rootView, R.id.button_edit),
        BindingViews.<Group>require(rootView, R.id.group_empty_notes),
        BindingViews.<RecyclerView>require(rootView, R.id.rv_notes),
        BindingViews.<TextView>require(rootView, R.id.text_notes_instructions));
  }
}
