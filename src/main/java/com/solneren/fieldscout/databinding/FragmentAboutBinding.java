/*
 * Inflates or wraps the about-screen layout and keeps typed references to its icon and five
 * buttons. Both inflate overloads end in bind, which looks up each view once and stores it in a
 * final field. The binding keeps no other state.
 */
package com.solneren.fieldscout.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.solneren.fieldscout.R;

/** View binding of R.layout.fragment_about (written by hand, shaped like a generated one). */
public final class FragmentAboutBinding implements ViewBinding {
  /**
   * Set from the view passed to bind and cast to LinearLayout, so a root of any other type fails
   * with ClassCastException.
   */
  private final LinearLayout rootView;
  public final ImageView appIcon;
  public final Button buttonAboutMaps;
  public final Button buttonBack;
  public final Button buttonContact;
  public final Button buttonFaq;
  public final Button buttonManual;

  private FragmentAboutBinding(LinearLayout rootView, ImageView appIcon, Button buttonAboutMaps, Button buttonBack, Button buttonContact, Button buttonFaq, Button buttonManual) {
    this.rootView = rootView;
    this.appIcon = appIcon;
    this.buttonAboutMaps = buttonAboutMaps;
    this.buttonBack = buttonBack;
    this.buttonContact = buttonContact;
    this.buttonFaq = buttonFaq;
    this.buttonManual = buttonManual;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentAboutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater size the root from parent's layout
    // params, while the root is added only once, below.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentAboutBinding bind(View rootView) {
    // Arguments run left to right: the root cast comes first, then each id lookup in the listed
    // order.
    return new FragmentAboutBinding((LinearLayout) rootView,
        BindingViews.<ImageView>require(rootView, R.id.app_icon),
        BindingViews.<Button>require(rootView, R.id.button_about_maps),
        BindingViews.<Button>require(rootView, R.id.button_back),
        BindingViews.<Button>require(rootView, R.id.button_contact),
        BindingViews.<Button>require(rootView, R.id.button_faq),
        BindingViews.<Button>require(rootView, R.id.button_manual));
  }
}
