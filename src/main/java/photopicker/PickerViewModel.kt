/*
 * Holds the photo picker's shared state. selectedPhotos is the full gallery list with selection
 * flags, photos is the list of chosen URIs, and read-only LiveData views expose these to
 * observers.
 */
package photopicker

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.distinctUntilChanged
import events.SingleLiveEvent
import gallery.SelectablePhoto

internal class PickerViewModel : ViewModel() {
    val hasPhotos = MutableLiveData<Boolean>(false)
    val isLoading = MutableLiveData<Boolean>(false)
    val isSelecting = MutableLiveData<Boolean>(false)

    val photos = MutableLiveData<ArrayList<Uri>>(ArrayList())
    val selectedPhotos = MutableLiveData<ArrayList<SelectablePhoto>>(ArrayList())

    /**
     * Posted when a choice is refused because the selection limit is reached.
     */
    internal val refreshEvents = SingleLiveEvent<Unit>()

    // -1 means no limit
    var selectionLimit = -1

    /**
     * Emits only when hasPhotos actually changes value.
     */
    val mediator = hasPhotos.distinctUntilChanged()

    val loadingLive: LiveData<Boolean> = isLoading
    val selectingLive: LiveData<Boolean> = isSelecting
    val photosLive: LiveData<ArrayList<Uri>> = photos
    val selectedLive: LiveData<ArrayList<SelectablePhoto>> = selectedPhotos
    val refreshLive: LiveData<Unit> = refreshEvents
}
