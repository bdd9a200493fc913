/*
 * Binds the settings layout. Its root is itself a FragmentContainerView, so the binding holds only
 * that root and bind looks up no children.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.activity_settings (written by hand, shaped like a generated one). */
public final class ActivitySettingsBinding implements ViewBinding {
  private final FragmentContainerView rootView;

  private ActivitySettingsBinding(FragmentContainerView rootView) {
    this.rootView = rootView;
  }

  @Override
  public FragmentContainerView getRoot() {
    return rootView;
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivitySettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflates detached and joins parent only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivitySettingsBinding bind(View rootView) {
    // The cast is the only check made: bind throws ClassCastException when given a root of another
    // type.
    return new ActivitySettingsBinding((FragmentContainerView) rootView);
  }
}
