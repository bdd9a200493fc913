/*
 * Inflates or wraps the preferences layout and keeps typed references to its back and logout
 * buttons, set once by bind.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.fragment_preferences (written by hand, shaped like a generated one). */
public final class FragmentPreferencesBinding implements ViewBinding {
  /**
   * Cast to LinearLayout in bind; any other root type throws ClassCastException.
   */
  private final LinearLayout rootView;
  public final Button buttonBack;
  public final Button buttonLogout;

  private FragmentPreferencesBinding(LinearLayout rootView, Button buttonBack, Button buttonLogout) {
    this.rootView = rootView;
    this.buttonBack = buttonBack;
    this.buttonLogout = buttonLogout;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPreferencesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPreferencesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Attach is false so the view is added at most once, by the addView below; parent still lends
    // layout params.
    View root = inflater.inflate(R.layout.fragment_preferences, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPreferencesBinding bind(View rootView) {
    // The cast runs first, then button_back and button_logout are looked up in that order.
    return new FragmentPreferencesBinding((LinearLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_back),
        BindingViews.<Button>require(rootView, R.id.button_logout));
  }
}
