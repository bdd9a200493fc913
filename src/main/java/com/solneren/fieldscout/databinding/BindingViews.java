package com.solneren.fieldscout.databinding;

import android.view.View;
import androidx.viewbinding.ViewBindings;

/** The child lookup of the hand-written view bindings, failing as generated bindings do. */
public final class BindingViews {
  private BindingViews() {
  }

  /**
   * T is not checked here, so the caller's cast throws ClassCastException on a wrong class. A null
   * lookup throws, naming the id's resource.
   */
  public static <T extends View> T require(View rootView, int id) {
    T view = ViewBindings.findChildViewById(rootView, id);
    if (view == null) {
      throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
    return view;
  }
}
