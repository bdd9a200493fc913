/*
 * Inflates or wraps the first-run pager page layout and keeps typed references to its ImageView
 * and title TextView, set once in bind.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.fragment_pager_first_run (written by hand, shaped like a generated one). */
public final class FragmentPagerFirstRunBinding implements ViewBinding {
  /**
   * bind casts its argument to LinearLayout, so a different root type throws ClassCastException.
   */
  private final LinearLayout rootView;
  public final ImageView image;
  public final TextView textTitle;

  private FragmentPagerFirstRunBinding(LinearLayout rootView, ImageView image, TextView textTitle) {
    this.rootView = rootView;
    this.image = image;
    this.textTitle = textTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPagerFirstRunBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPagerFirstRunBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; parent only supplies layout params, and addView below attaches the root
    // when asked.
    View root = inflater.inflate(R.layout.fragment_pager_first_run, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPagerFirstRunBinding bind(View rootView) {
    // The root cast comes first, then image and text_title are looked up in that order.
    return new FragmentPagerFirstRunBinding((LinearLayout) rootView,
        BindingViews.<ImageView>require(rootView, R.id.image),
        BindingViews.<TextView>require(rootView, R.id.text_title));
  }
}
