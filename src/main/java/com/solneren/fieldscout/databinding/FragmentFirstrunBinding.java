/*
 * Inflates or wraps the first-run layout and keeps typed references to its language, login and
 * register buttons, its ViewPager and its DashIndicator. The inflate overloads feed bind, which
 * looks up each view once and stores it in a final field.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import com.solneren.fieldscout.R;
import com.solneren.fieldscout.view.viewpagers.DashIndicator;

/** View binding of R.layout.fragment_firstrun (written by hand, shaped like a generated one). */
public final class FragmentFirstrunBinding implements ViewBinding {
  /**
   * Cast from the view given to bind, so the layout's root must be a ConstraintLayout or bind
   * throws ClassCastException.
   */
  private final ConstraintLayout rootView;
  public final Button btnCurrentLang;
  public final Button buttonLogin;
  public final Button buttonRegister;
  public final ViewPager container;
  public final DashIndicator dashIndicator;

  private FragmentFirstrunBinding(ConstraintLayout rootView, Button btnCurrentLang, Button buttonLogin, Button buttonRegister, ViewPager container, DashIndicator dashIndicator) {
    this.rootView = rootView;
    this.btnCurrentLang = btnCurrentLang;
    this.buttonLogin = buttonLogin;
    this.buttonRegister = buttonRegister;
    this.container = container;
    this.dashIndicator = dashIndicator;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static FragmentFirstrunBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFirstrunBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflated unattached even when attachToParent is true, so parent only lends layout params and
    // the single addView below does the attaching.
    View root = inflater.inflate(R.layout.fragment_firstrun, parent, false);
    if (attachToParent) {
      // parent must be non-null on this path, or addView throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFirstrunBinding bind(View rootView) {
    // The cast and the five lookups run in argument order, left to right.
    return new FragmentFirstrunBinding((ConstraintLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.btn_current_lang),
        BindingViews.<Button>require(rootView, R.id.button_login),
        BindingViews.<Button>require(rootView, R.id.button_register),
        BindingViews.<ViewPager>require(rootView, R.id.container),
        BindingViews.<DashIndicator>require(rootView, R.id.dash_indicator));
  }
}
