/*
 * Flips one photo's selection. Its URI is removed from or appended to photos in place, and
 * additions past the limit are refused. Then the matching gallery entry is replaced and both lists
 * are posted.
 */
package photopicker

import gallery.SelectablePhoto

internal class ToggleSelectedCoroutine(private val viewModel: PickerViewModel, private val item: SelectablePhoto) {
    fun invokeSuspend() {
        val photos = requireNotNull(viewModel.photos.value)
        when(item.selected) {
            true ->photos.remove(item.uri)
            else -> {
                val list = photos

                val chosenCount = list.size
                val limit = viewModel.selectionLimit
                // -1 stands for no selection limit
                if (limit != -1 && limit <= chosenCount) {
                    // For example, with a limit of 3 and three URIs chosen, 3 <= 3 refuses the
                    // add, so only refreshEvents fires and neither list is posted.
                    viewModel.refreshEvents.postValue(Unit)
                    return
                }
                list.add(item.uri)
            }
        }
        val selectedPhotos = requireNotNull(viewModel.selectedPhotos.value)

        val selectedIndex = selectedPhotos.indexOfFirst { it.id == item.id }
        if (selectedIndex != -1)
            selectedPhotos[selectedIndex] = item.copy(selected = !item.selected)
        viewModel.photos.postValue(photos)
        viewModel.selectedPhotos.postValue(selectedPhotos)
    }
}
