package com.solneren.fieldscout.ui.about

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentAboutBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware

class AboutFragment : Fragment(R.layout.fragment_about) {

    /**
     * The binding is created from requireView(), so it can only be read between onViewCreated and
     * the view's destruction.
     */
    private val binding by bindingViewLifecycleAware { FragmentAboutBinding.bind(requireView()) }
    /**
     * Resolved lazily because the activity is not attached when the fragment is constructed; null
     * makes the back click a no-op.
     */
    private val hostActivity by lazy { activity }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Show a circular app icon
        binding.appIcon.clipToOutline = true

        // Back button
        binding.buttonBack.setOnClickListener {
            hostActivity?.finish()
        }

        // Button: Open the website in the browser
        binding.buttonAboutMaps.setOnClickListener {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example"))
            )
        }

        // Button: Open the online manual in the browser
        binding.buttonFaq.setOnClickListener {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://manual.vendor.example"))
            )
        }

        // Button: Send an email to support
        binding.buttonContact.setOnClickListener {
            startActivity(
                Intent(Intent.ACTION_SENDTO).apply {
                    // ACTION_SENDTO with a mailto: URI limits the chooser to email apps.
                    data = Uri.parse("mailto:support@vendor.example")
                }
            )
        }

        // Button: Open the PDF manual
        binding.buttonManual.setOnClickListener {
            startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor.example/manual.pdf"))
            )
        }
    }
}
