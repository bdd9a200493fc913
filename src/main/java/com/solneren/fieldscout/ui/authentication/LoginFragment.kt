/*
 * Runs the login screen. The login button is enabled only when the password is non-empty and the
 * email matches the platform's address pattern. A click sends both fields to LoginViewModel and
 * shows a spinner. Each login result hides the spinner; on success it is written into the
 * activity-scoped AuthViewModel and the fragment pops itself, otherwise a toast shows the message.
 * Injection in onAttach must precede onActivityCreated, which reads viewModelFactory.
 */
package com.solneren.fieldscout.ui.authentication

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import auth.AuthViewModel
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentLoginBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import com.solneren.fieldscout.extension.controller
import injection.Injector
import javax.inject.Inject
import login.LoginViewModel
import timber.log.Timber

class LoginFragment : Fragment(R.layout.fragment_login) {

    /**
     * Binds through requireView(), so it may only be read while the fragment has a view.
     */
    val binding by bindingViewLifecycleAware { FragmentLoginBinding.bind(requireView()) }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var loginViewModel: LoginViewModel
    /**
     * Scoped to the host activity, so its state is shared with the activity and its other
     * fragments.
     */
    private val viewModel by activityViewModels<AuthViewModel>()
    private val activityController by lazy { activity?.controller() }
    override fun onAttach(context: Context) {
        // Fills viewModelFactory before super; onActivityCreated depends on it being set.
        Injector.inject(this)
        super.onAttach(context)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Scoped to this fragment, unlike the activity-wide AuthViewModel.
        loginViewModel = ViewModelProvider(this, viewModelFactory)[LoginViewModel::class.java]

        // setLoading(false) runs for every result, so the spinner stops on success and failure
        // alike.
        loginViewModel.loginLiveData.observe(viewLifecycleOwner) { result ->
            setLoading(false)
            // A result without data falls through to the error toast, which is empty text when
            // error is also null.
            result.data?.let { loginResult ->
                if (loginResult.authenticated) {
                    // Publishing here lets whatever observes the activity's auth state react once
                    // this screen is popped.
                    viewModel.authLiveData.value = loginResult
                    findNavController().popBackStack()
                } else {
                    Toast.makeText(requireContext(), loginResult.message.orEmpty(), Toast.LENGTH_SHORT).show()
                }
            } ?: run {
                Toast.makeText(requireContext(), result.error?.message.orEmpty(), Toast.LENGTH_SHORT).show()
            }
        }

        viewModel.authLiveData.observe(viewLifecycleOwner) {
            Timber.d("activity authLiveData changed")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.editEmail.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                binding.buttonLogin.isEnabled = text.toString().isNotEmpty() &&
                        Patterns.EMAIL_ADDRESS.matcher(text.toString()).matches() &&
                        binding.editPassword.text.toString().isNotEmpty()
            }
        })
        binding.editPassword.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(text: Editable?) {
                binding.buttonLogin.isEnabled = text.toString().isNotEmpty() &&
                        binding.editEmail.text.toString().isNotEmpty() &&
                        Patterns.EMAIL_ADDRESS.matcher(binding.editEmail.text.toString()).matches()
            }
        })
        binding.buttonLogin.setOnClickListener {
            loginViewModel.login(
                email = binding.editEmail.text.toString(),
                password = binding.editPassword.text.toString()
            )
            // Hiding the button while loading blocks a second submit until a result arrives.
            setLoading(true)
        }

        binding.buttonForgotPassword.setOnClickListener {
            findNavController().navigate(
                LoginFragmentDirections
                    .actionLoginFragmentToForgetPasswordFragment()
            )
        }
    }

    /**
     * INVISIBLE keeps the button's space so the layout doesn't shift; the spinner is GONE and its
     * animation cancelled when idle.
     */
    fun setLoading(isLoading: Boolean) = if (isLoading) {
        binding.buttonLogin.visibility = View.INVISIBLE
        binding.lottieSpinner.visibility = View.VISIBLE
        binding.lottieSpinner.playAnimation()
    } else {
        binding.buttonLogin.visibility = View.VISIBLE
        binding.lottieSpinner.visibility = View.GONE
        binding.lottieSpinner.cancelAnimation()
    }

}
