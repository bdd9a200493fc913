/*
 * Inflates or wraps the irrigation-list dialog layout and keeps typed references to its four
 * buttons, the group_empty_irrigation Group, the RecyclerView and a subtitle TextView. Every path
 * ends in bind, which fills the final fields once. The binding holds nothing else and does no work
 * after construction.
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

/** View binding of R.layout.fragment_irrigation_list_dialog (written by hand, shaped like a generated one). */
public final class FragmentIrrigationListDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its argument to ConstraintLayout and throws ClassCastException
   * for any other root type.
   */
  private final ConstraintLayout rootView;
  public final Button buttonAddIrrigation;
  public final Button buttonClose;
  public final Button buttonEdit;
  public final Button buttonInfo;
  /**
   * A ConstraintLayout Group is itself a View, so it is looked up by id like the buttons.
   */
  public final Group groupEmptyIrrigation;
  public final RecyclerView rvIrrigation;
  public final TextView tvSubtitle;

  private FragmentIrrigationListDialogBinding(ConstraintLayout rootView, Button buttonAddIrrigation, Button buttonClose, Button buttonEdit, Button buttonInfo, Group groupEmptyIrrigation, RecyclerView rvIrrigation, TextView tvSubtitle) {
    this.rootView = rootView;
    this.buttonAddIrrigation = buttonAddIrrigation;
    this.buttonClose = buttonClose;
    this.buttonEdit = buttonEdit;
    this.buttonInfo = buttonInfo;
    this.groupEmptyIrrigation = groupEmptyIrrigation;
    this.rvIrrigation = rvIrrigation;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentIrrigationListDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentIrrigationListDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the root is never added twice; parent, if given, only supplies layout
    // params.
    View root = inflater.inflate(R.layout.fragment_irrigation_list_dialog, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentIrrigationListDialogBinding bind(View rootView) {
    // Java evaluates these arguments left to right, so the cast comes first and the seven ids are
    // looked up in the order listed.
    return new FragmentIrrigationListDialogBinding((ConstraintLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_add_irrigation),
        BindingViews.<Button>require(rootView, R.id.button_close),
        BindingViews.<Button>require(rootView, R.id.button_edit),
        BindingViews.<Button>require(rootView, R.id.button_info),
        BindingViews.<Group>require(rootView, R.id.group_empty_irrigation),
        BindingViews.<RecyclerView>require(rootView, R.id.rv_irrigation),
        BindingViews.<TextView>require(rootView, R.id.tv_subtitle));
  }
}
