/*
 * Deselects every gallery photo by posting copies with selected set to false, and empties the
 * chosen URI list.
 */
package photopicker

internal class ClearSelectedCoroutine(private val viewModel: PickerViewModel) {
    fun invokeSuspend() {
        viewModel.selectedPhotos.postValue(requireNotNull(viewModel.selectedPhotos.value).map {
            it.copy(selected = false)
        }.toMutableList().toCollection(ArrayList()))
        viewModel.photos.postValue(ArrayList())
    }
}
