/*
 * Inflates or wraps the irrigation item layout and keeps typed references to its delete and edit
 * buttons, its icon, and its date and title TextViews. Every entry point reaches bind, which
 * stores each view once in a final field.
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

/** View binding of R.layout.irrigation_item (written by hand, shaped like a generated one). */
public final class IrrigationItemBinding implements ViewBinding {
  /**
   * bind casts its argument to ConstraintLayout; a root of any other type throws
   * ClassCastException.
   */
  private final ConstraintLayout rootView;
  public final Button buttonDelete;
  public final Button buttonEdit;
  public final ImageView irrigationIcon;
  public final TextView tvIrrigationDate;
  public final TextView tvIrrigationTitle;

  private IrrigationItemBinding(ConstraintLayout rootView, Button buttonDelete, Button buttonEdit, ImageView irrigationIcon, TextView tvIrrigationDate, TextView tvIrrigationTitle) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.buttonEdit = buttonEdit;
    this.irrigationIcon = irrigationIcon;
    this.tvIrrigationDate = tvIrrigationDate;
    this.tvIrrigationTitle = tvIrrigationTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static IrrigationItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static IrrigationItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater never adds the view; parent, when given, only lends layout
    // params.
    View root = inflater.inflate(R.layout.irrigation_item, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static IrrigationItemBinding bind(View rootView) {
    // The cast and the five lookups evaluate left to right in the order written.
    return new IrrigationItemBinding((ConstraintLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_delete),
        BindingViews.<Button>require(rootView, R.id.button_edit),
        BindingViews.<ImageView>require(rootView, R.id.irrigation_icon),
        BindingViews.<TextView>require(rootView, R.id.tv_irrigation_date),
        BindingViews.<TextView>require(rootView, R.id.tv_irrigation_title));
  }
}
