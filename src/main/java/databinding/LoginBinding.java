/*
 * Binds the root ConstraintLayout of activity_login and seven of its views: the two buttons, both
 * input fields, the label, the spinner and the title. inflate creates the tree and passes its root
 * to bind. bind fetches each child through BindingViews.require and builds the binding in one
 * expression. Unlike bind, the constructor is public, so other code can also assemble a binding
 * from views it already has.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.solneren.fieldscout.R;
import com.solneren.fieldscout.databinding.BindingViews;

/** View binding of R.layout.activity_login (written by hand, shaped like a generated one). */
public final class LoginBinding implements ViewBinding {
  private final ConstraintLayout rootView;
  public final Button buttonForgotPassword;
  public final Button buttonLogin;
  public final AutoCompleteTextView editEmail;
  public final EditText editPassword;
  public final TextView labelEmail;
  public final LottieAnimationView lottieSpinner;
  public final TextView tvTitle;

  /**
   * Stores the views exactly as given, with no checks, so callers of this public constructor must
   * pass views that belong together.
   */
  public LoginBinding(ConstraintLayout rootView, Button buttonForgotPassword, Button buttonLogin, AutoCompleteTextView editEmail, EditText editPassword, TextView labelEmail, LottieAnimationView lottieSpinner, TextView tvTitle) {
    this.rootView = rootView;
    this.buttonForgotPassword = buttonForgotPassword;
    this.buttonLogin = buttonLogin;
    this.editEmail = editEmail;
    this.editPassword = editPassword;
    this.labelEmail = labelEmail;
    this.lottieSpinner = lottieSpinner;
    this.tvTitle = tvTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and does not attach, so the caller places the root itself.
   */
  public static LoginBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only shapes the root's layout params during inflation. A true attachToParent then
   * adds the root and requires a non-null parent.
   */
  public static LoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LoginBinding bind(View rootView) {
    // Java evaluates arguments left to right, so the views are fetched in the order listed. A root
    // that is not a ConstraintLayout throws ClassCastException.
    return new LoginBinding((ConstraintLayout) rootView,
        BindingViews.<Button>require(rootView, R.id.button_forgot_password),
        BindingViews.<Button>require(rootView, R.id.button_login),
        BindingViews.<AutoCompleteTextView>require(rootView, R.id.edit_email),
        BindingViews.<EditText>require(rootView, R.id.edit_password),
        BindingViews.<TextView>require(rootView, R.id.label_email),
        BindingViews.<LottieAnimationView>require(rootView, R.id.lottie_spinner),
        BindingViews.<TextView>require(rootView, R.id.tv_title));
  }
}
