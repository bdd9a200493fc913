/*
 * Shows the first-run screen: a three-page introduction pager with a dash indicator, a login
 * button that starts LoginActivity, and a language button whose clicks go to an InfoClickListener.
 * The current language is read from the default shared preferences under "locale", falling back to
 * the device language. It is matched against the languages resource array to pick the short name
 * shown on the button. The pager adapter builds each page through
 * FirstRunPageFragment.newInstance, passing a 1-based section number. The page reads that number
 * back in onViewCreated to choose its title and image.
 */
package com.solneren.fieldscout.ui.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.preference.PreferenceManager
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentFirstrunBinding
import com.solneren.fieldscout.databinding.FragmentPagerFirstRunBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware
import notes.viewmodel.InfoClickListener
import java.util.Locale

class FirstRunFragment : Fragment(R.layout.fragment_firstrun) {

    private var pagerAdapter: FirstRunPagerAdapter? = null
    private val binding by bindingViewLifecycleAware {
        FragmentFirstrunBinding.bind(requireView())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Set up languages
        val sharedPref =
            PreferenceManager.getDefaultSharedPreferences(requireContext())
        val currentLanguage = sharedPref.getString(
            "locale",
            Locale.getDefault().language
        )
        val languages = resources.getStringArray(R.array.languages)
        val languageNames = resources.getStringArray(R.array.languageNamesShort)
        val languageCodes = resources.getStringArray(R.array.languageCodesIso)

        // The three arrays are read in parallel, so one index selects an entry, its short name and
        // its ISO code. Example: a stored "de" found at index 2 labels the button with
        // languageNames[2], while a value not in the list falls back to the index of "en".
        var languageIndex = languages.indexOf(currentLanguage)
        if (languageIndex < 0) {
            languageIndex = languages.indexOf("en")
        }
        val currentLanguageName = languageNames[languageIndex]
        val currentLanguageCode = languageCodes[languageIndex]

        // Set up view pager with all 3 pages
        pagerAdapter = FirstRunPagerAdapter(childFragmentManager)
        // Using childFragmentManager ties the page fragments to this fragment rather than to the
        // activity.
        binding.container.adapter = pagerAdapter

        // Set up dash indicators
        binding.dashIndicator.setupWithViewPager(binding.container)

        // Set up button: Login
        binding.buttonLogin.setOnClickListener {
            startActivity(Intent(requireContext(), LoginActivity::class.java))
        }

        // Set up button: Register
        binding.buttonRegister.setOnClickListener {
            // Registration has no screen in this program (README), so the button has no target.
        }

        // Set up button: Change language
        binding.btnCurrentLang.text = currentLanguageName
        binding.btnCurrentLang.setOnClickListener(InfoClickListener(1, requireActivity()))
    }

    /**
     * Adapter for the pages of the ViewPager
     */
    inner class FirstRunPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // Pager positions start at 0 and section numbers at 1, so position 0 becomes section 1
            // and position 2 becomes section 3.
            val sectionNumber = position + 1
            return FirstRunPageFragment.newInstance(sectionNumber)
        }

        /**
         * The base class commits the transactions that add the pages here.
         */
        override fun finishUpdate(container: ViewGroup) {
            super.finishUpdate(container)
        }

        /**
         * This count must match the sections FirstRunPageFragment handles; a section number above
         * 3 would match no branch and leave the page's layout defaults.
         */
        override fun getCount(): Int = 3

    }

    /**
     * Page in the ViewPager
     */
    class FirstRunPageFragment : Fragment(R.layout.fragment_pager_first_run) {

        private val binding by bindingViewLifecycleAware {
            FragmentPagerFirstRunBinding.bind(requireView())
        }

        companion object {

            private const val ARG_SECTION_NUMBER = "section_number"

            /**
             * Passing the number through arguments rather than a constructor lets the page keep it
             * when the system recreates the fragment.
             */
            fun newInstance(sectionNumber: Int): FirstRunPageFragment {

                return FirstRunPageFragment().apply {
                    arguments = Bundle().apply {
                        putInt(ARG_SECTION_NUMBER, sectionNumber)
                    }
                }
            }
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

            // Missing arguments default to section 1, and numbers outside 1..3 leave the title and
            // image as the layout sets them.
            when (arguments?.getInt(ARG_SECTION_NUMBER) ?: 1) {
                1 -> {
                    binding.textTitle.text = getString(R.string.title_first_run_1)
                    binding.image.setImageResource(R.drawable.ic_usp_imaging)
                }
                2 -> {
                    binding.textTitle.text = getString(R.string.title_first_run_2)
                    binding.image.setImageResource(R.drawable.ic_usp_compare)
                }
                3 -> {
                    binding.textTitle.text = getString(R.string.title_first_run_3)
                    binding.image.setImageResource(R.drawable.ic_usp_notes)
                }
            }
        }
    }
}
