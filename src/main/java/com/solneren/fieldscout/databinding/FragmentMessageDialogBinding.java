/*
 * Inflates or wraps the message dialog layout and keeps typed references to its close button and
 * its title and message TextViews, filled once by bind.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.fragment_message_dialog (written by hand, shaped like a generated one). */
public final class FragmentMessageDialogBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so any other root type throws ClassCastException.
   */
  private final LinearLayout rootView;
  public final Button buttonClose;
  public final TextView textMessage;
  public final TextView titleMessage;

  private FragmentMessageDialogBinding(LinearLayout rootView, Button buttonClose, TextView textMessage, TextView titleMessage) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.textMessage = textMessage;
    this.titleMessage = titleMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMessageDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMessageDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is kept false here so the addView below is the only attachment.
    View root = inflater.inflate(R.layout.fragment_message_dialog, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMessageDialogBinding bind(View rootView) {
    // The cast runs before the three lookups, which then run in the listed order.
    return new FragmentMessageDialogBinding((LinearLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_close),
        BindingViews.<TextView>require(rootView, R.id.text_message),
        BindingViews.<TextView>require(rootView, R.id.title_message));
  }
}
