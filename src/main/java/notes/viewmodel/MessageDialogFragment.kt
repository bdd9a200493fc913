/*
 * Shows a dialog with a title, a message and a close button. Set title and message before the view
 * is created, because onViewCreated copies them into the bound views only once.
 */
package notes.viewmodel

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import base.BaseDialogFragment
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FragmentMessageDialogBinding
import com.solneren.fieldscout.extension.bindingViewLifecycleAware

class MessageDialogFragment : BaseDialogFragment(0.4) {

    /**
     * Read only in onViewCreated, so later changes are not shown.
     */
    var title = ""
    var message = ""

    /**
     * Bound from requireView on first use, so it must not be read before onCreateView has returned
     * a view.
     */
    private val binding: FragmentMessageDialogBinding by bindingViewLifecycleAware {
        FragmentMessageDialogBinding.bind(requireView())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_message_dialog, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.let { binding ->
            binding.titleMessage.text = title
            binding.textMessage.text = message
            binding.buttonClose.setOnClickListener { dismiss() }
        }

    }

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme
}
