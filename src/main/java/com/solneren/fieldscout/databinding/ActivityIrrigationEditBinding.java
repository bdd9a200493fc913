/*
 * Binds the irrigation edit screen's layout. inflate builds the view tree, and bind looks up six
 * child views by id through BindingViews.require. The views are kept in public final fields next
 * to the ConstraintLayout root. A missing id fails when bind runs, not later when the view is
 * first used.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.activity_irrigation_edit (written by hand, shaped like a generated one). */
public final class ActivityIrrigationEditBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final Button buttonCancel;
  public final Button buttonSave;
  public final EditText editIrrigatedAt;
  public final EditText editIrrigationAmount;
  public final TextView textFieldNameAndSize;
  public final TextView tvTitle;

  public ActivityIrrigationEditBinding(ConstraintLayout rootView, Button buttonCancel, Button buttonSave, EditText editIrrigatedAt, EditText editIrrigationAmount, TextView textFieldNameAndSize, TextView tvTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonSave = buttonSave;
    this.editIrrigatedAt = editIrrigatedAt;
    this.editIrrigationAmount = editIrrigationAmount;
    this.textFieldNameAndSize = textFieldNameAndSize;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityIrrigationEditBinding inflate(LayoutInflater inflater) {
    // The one-argument form inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  public static ActivityIrrigationEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets a given parent supply layout parameters. The
    // view is added by hand only when attachToParent is true, so that case needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_irrigation_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityIrrigationEditBinding bind(View rootView) {
    // Arguments are evaluated left to right, so the first missing id in this order is the one
    // named in the NullPointerException. The root cast throws ClassCastException if the layout's
    // root is not a ConstraintLayout.
    return new ActivityIrrigationEditBinding((ConstraintLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_cancel),
        BindingViews.<Button>require(rootView, R.id.button_save),
        BindingViews.<EditText>require(rootView, R.id.edit_irrigated_at),
        BindingViews.<EditText>require(rootView, R.id.edit_irrigation_amount),
        BindingViews.<TextView>require(rootView, R.id.text_field_name_and_size),
        BindingViews.<TextView>require(rootView, R.id.tv_title));
  }
}
