/*
 * Builds the login screen by binding the inflated layout's views by hand, then wires a view model
 * whose two LiveData streams drive the login flow. The first stream reports the credential check:
 * loading swaps the login button for a spinner, failure restores the button with an optional
 * toast, and success either posts straight to the second stream or starts a follow-up evaluation
 * in the view model's scope, depending on whether a username is stored. The second stream opens
 * the main screen in a new task on success, or restores the button on failure. Two text watchers
 * keep the login button enabled only while the email matches the platform email pattern and the
 * password is non-empty. Injection must come before the view model is built, and the binding must
 * exist before setLoading or the watchers touch it.
 */
package com.solneren.fieldscout.ui.authentication

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBindings
import com.airbnb.lottie.LottieAnimationView
import com.solneren.fieldscout.R
import com.solneren.fieldscout.ui.MainActivity
import app.auth.click.DispatchClickListener
import databinding.LoginBinding
import androidx.appcompat.app.AppCompatActivity
import extensions.transparentBars
import dagger.android.AndroidInjection
import javax.inject.Inject
import kotlinx.coroutines.launch
import listeners.EmailClickListener
import app.viewmodel.setValue
import status.LoginState
import authentication.EvaluateLoginStateCoroutine
import authentication.LoginViewModel

/**
 * Screen that collects email and password, shows progress while the view model checks them, and
 * hands off to MainActivity once the follow-up state reports success.
 */
class LoginActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate once the binding exists; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: LoginViewModel
    /**
     * Built by hand in onCreate from views found by id, and assigned only when every required view
     * is present; setLoading and both text watchers depend on it.
     */
    lateinit var binding: LoginBinding

    /**
     * Filled by AndroidInjection.inject at the start of onCreate, which must happen before
     * ViewModelProvider uses it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    companion object {
        /**
         * Takes the activity as a parameter because it lives in the companion object, so it works
         * only after that activity's binding is assigned. Loading hides the button with INVISIBLE,
         * which keeps its space in the layout, and shows and plays the spinner in its place.
         */
        fun setLoading(activity: LoginActivity, isLoading: Boolean) {
            if (isLoading) {
                activity.binding.buttonLogin.setVisibility(View.INVISIBLE)
                activity.binding.lottieSpinner.setVisibility(View.VISIBLE)
                activity.binding.lottieSpinner.playAnimation()
            } else {
                // GONE drops the spinner from the layout, and pausing stops the animation while it
                // is hidden.
                activity.binding.buttonLogin.setVisibility(View.VISIBLE)
                activity.binding.lottieSpinner.setVisibility(View.GONE)
                activity.binding.lottieSpinner.pauseAnimation()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // Injection runs before super.onCreate, and window.transparentBars runs only
        // after setContentView has attached the layout.
        AndroidInjection.inject(this)
        super.onCreate(savedInstanceState)
        // Inflated with no parent, so the root gets no layout params from a container; it is cast
        // to ConstraintLayout when the binding is built.
        var rootView = layoutInflater.inflate(R.layout.activity_login, null, false)
        // id of the view being looked up, reported when it is missing
        var viewId = R.id.button_forgot_password
        ViewBindings.findChildViewById<Button>(rootView, R.id.button_forgot_password) ?.let { button_forgot_password ->
            viewId = R.id.button_login
            ViewBindings.findChildViewById<Button>(rootView, R.id.button_login) ?.let { button_login ->
                viewId = R.id.edit_email
                ViewBindings.findChildViewById<AutoCompleteTextView>(rootView, R.id.edit_email) ?.let { edit_email ->
                    viewId = R.id.edit_password
                    ViewBindings.findChildViewById<EditText>(rootView, R.id.edit_password) ?.let { edit_password ->
                        viewId = R.id.label_email
                        ViewBindings.findChildViewById<TextView>(rootView, R.id.label_email) ?.let { label_email ->
                            viewId = R.id.label_password
                            // The password label is looked up only to confirm that it exists; it
                            // is not passed to the binding.
                            ViewBindings.findChildViewById<TextView>(rootView, R.id.label_password) ?.let { _ ->
                                viewId = R.id.lottie_spinner
                                ViewBindings.findChildViewById<LottieAnimationView>(rootView, R.id.lottie_spinner) ?.let { lottie_spinner ->
                                    viewId = R.id.tv_title
                                    ViewBindings.findChildViewById<TextView>(rootView, R.id.tv_title) ?.let { tv_title ->
                                        binding = LoginBinding(
                                            rootView as ConstraintLayout,
                                            button_forgot_password,
                                            button_login,
                                            edit_email,
                                            edit_password,
                                            label_email,
                                            lottie_spinner,
                                            tv_title,
                                        )
                                        setContentView(binding.root)
                                        window.transparentBars()

                                        // instantiate ViewModel
                                        viewModel = ViewModelProvider(this, viewModelFactory)[LoginViewModel::class.java]

                                        // a – observation for credentials' authentication
                                        viewModel.loginResultLive.observe(this@LoginActivity, { event ->
                                            when (event.state) {
                                                // Any state other than Loading, Success or Failure
                                                // falls to the else branch and is ignored.
                                                LoginState.Loading -> setLoading(this, true)
                                                // The spinner is left running here; it stays until
                                                // the second observer either leaves the screen or
                                                // receives Failure and restores the button.
                                                LoginState.Success -> {
                                                    // A blank or missing stored username skips the user fetch
                                                    // and posts success to loginStateLive directly, so
                                                    // observer b opens the main screen at once.
                                                    val username = viewModel.credentialStorage.preferences.getString("key_username", "")

                                                    // getString falls back to an empty string when the
                                                    // key is absent. The null check covers a null stored
                                                    // value, and isBlank treats whitespace-only names
                                                    // such as three spaces as missing.
                                                    if (username == null || username.isBlank()) {
                                                        setValue(viewModel.loginStateLive, null)
                                                    } else {
                                                        // The fetch runs in viewModelScope, so it outlives a
                                                        // configuration change of this activity; its result
                                                        // is expected to reach the user through
                                                        // loginStateLive.
                                                        viewModel.run {
                                                            viewModelScope.launch {
                                                                EvaluateLoginStateCoroutine(viewModel).invoke()
                                                            }
                                                        }
                                                    }
                                                }
                                                // Shows the login button again so the user can
                                                // retry. A null or empty message gives no toast.
                                                LoginState.Failure -> {
                                                    setLoading(this, false)
                                                    if (!event.message.isNullOrEmpty()) {
                                                        Toast.makeText(
                                                            this@LoginActivity,
                                                            event.message, Toast.LENGTH_LONG
                                                        ).show()
                                                    }
                                                }
                                                else -> return@observe
                                            }
                                        })

                                        // b – observation of the follow-up state, opens the main screen on success
                                        viewModel.loginStateLive.observe(this@LoginActivity, { event ->
                                            when (event.state) {
                                                LoginState.Success -> {
                                                    // CLEAR_TASK together with NEW_TASK starts
                                                    // MainActivity in a fresh task with the existing
                                                    // task's activities removed, so Back from the main
                                                    // screen cannot return to this login screen.
                                                    startActivity(
                                                        MainActivity.newIntent(this@LoginActivity).addFlags(
                                                            Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                                                        )
                                                    )
                                                    // Also finishes this activity directly, so it ends
                                                    // even when the flags alone would not close it.
                                                    finish()
                                                }
                                                // Same recovery as failure in the first observer:
                                                // the button returns and any non-empty message is
                                                // shown as a long toast.
                                                LoginState.Failure -> {
                                                    setLoading(this, false)
                                                    if (!event.message.isNullOrEmpty()) {
                                                        Toast.makeText(
                                                            this@LoginActivity,
                                                            event.message, Toast.LENGTH_LONG
                                                        ).show()
                                                    }
                                                }
                                                else -> return@observe
                                            }
                                        })

                                        // watch updates to edit text (email) to enables the login button at this first condition
                                        binding.editEmail.addTextChangedListener(object : TextWatcher {
                                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                            }

                                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                                            override fun afterTextChanged(s: Editable?) {
                                                binding.buttonLogin.isEnabled = if (s.toString().length > 0) {
                                                    Patterns.EMAIL_ADDRESS.matcher(s.toString()).matches() && binding.editPassword.text.toString().length > 0
                                                } else {
                                                    // An empty field, including one cleared by the user,
                                                    // always disables the button.
                                                    false
                                                }
                                            }

                                        })

                                        // watch updates to edit text (password) to enables the login button at this second condition
                                        binding.editPassword.addTextChangedListener(object : TextWatcher {
                                            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                                            }

                                            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                                            override fun afterTextChanged(s: Editable?) {
                                                // Mirrors the email watcher with the roles swapped:
                                                // a non-empty password enables the button only if
                                                // the current email is non-empty and matches
                                                // EMAIL_ADDRESS, so both watchers yield the same
                                                // result for the same field contents.
                                                binding.buttonLogin.isEnabled = if (s.toString().length > 0) {
                                                    binding.editEmail.text.toString().length > 0 && Patterns.EMAIL_ADDRESS.matcher(binding.editEmail.text.toString()).matches()
                                                } else {
                                                    false
                                                }
                                            }
                                        })

                                        // Clicks are passed to a listener object that receives
                                        // this activity; while the watchers keep the button
                                        // disabled, Android delivers no clicks to it.
                                        binding.buttonLogin.setOnClickListener(EmailClickListener(2, this))

                                        // The forgot-password button has no enable rule here, so
                                        // its listener can receive clicks at any time.
                                        binding.buttonForgotPassword.setOnClickListener(DispatchClickListener(1, this))

                                        // Leaves onCreate once every view was found and everything
                                        // is wired, so the exception below runs only when a lookup
                                        // returned null.
                                        return
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId is updated just before each lookup, so it names the first view that was not
        // found; for example, if edit_email is absent, the message reports the edit_email resource
        // name.
        throw NullPointerException("Missing required view with ID: ${rootView.resources.getResourceName(viewId)}")
    }

}
