package listeners

import android.view.View
import app.auth.click.NotesAdapter
import app.viewmodel.setLoading
import authentication.LoginErrorHandler
import authentication.SaveCredentialsAction
import com.solneren.fieldscout.R
import com.solneren.fieldscout.ui.authentication.LoginActivity
import com.solneren.fieldscout.ui.notes.NotesDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

// Shared click listener: [kind] selects the behaviour that is applied to [target].
class EmailClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Any kind other than 2 or 5 does nothing.
        when (kind) {
            2 -> {
                // Log in with the form's email and password; the tokens are saved on success.
                val activity = target as LoginActivity
                val viewModel = activity.viewModel
                val email = activity.binding.editEmail.text.toString()
                // Loading is set before the request, so the form shows it while the call runs on
                // the io thread.
                setLoading(viewModel.loginResultLive)
                // The subscription joins the view model's disposables so it is cancelled with
                // them. Results return on the main thread, where views may be touched.
                viewModel.compositeDisposable.add(
                    viewModel.apiService.login(email, activity.binding.editPassword.text.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SaveCredentialsAction(viewModel, email), LoginErrorHandler(activity, viewModel))
                )
            }
            5 -> {
                // Edit on the notes list: the rows' delete buttons show while the adapter's flag is set.
                val fragment = target as NotesDialogFragment
                val adapter = fragment.binding.rvNotes.adapter as NotesAdapter
                adapter.editMode = !adapter.editMode
                // Every row is redrawn because each shows or hides its delete button.
                adapter.notifyDataSetChanged()
                fragment.binding.buttonEdit.text =
                    fragment.getString(if (adapter.editMode) R.string.button_ready else R.string.button_edit)
            }
        }
    }
}
