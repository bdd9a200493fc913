/*
 * On the first successful fields load, opens the fields list if the collection is non-empty. It
 * then detaches itself so later updates are ignored, and removes the loading view after 500 ms.
 * Loading and failure events leave it attached.
 */
package app.fieldmap

import androidx.lifecycle.Observer
import app.api.model.FieldCollection
import com.solneren.fieldscout.ui.MainActivity
import status.LoginEvent
import status.LoginState

class FirstLoadObserver(
    private val fragment: MapFragment
) : Observer<LoginEvent<*>> {
    override fun onChanged(resource: LoginEvent<*>) {
        if(resource.state == LoginState.Success){
            (resource.data as FieldCollection?)?.let{ collection ->
                if(collection.data.size > 0){
                    (fragment.activity as MainActivity).openFieldsList()
                }
            }
            fragment.mapViewModel.fieldsRepository.fieldCollection.removeObserver(this)
            fragment.binding.root.postDelayed({
                fragment.binding.root.removeView(fragment.binding.loadingView)
            }, 500)
        }
    }
}
