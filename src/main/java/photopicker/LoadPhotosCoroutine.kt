/*
 * Queries external image storage for ID, bucket, path and date, newest first. It maps every row to
 * a SelectablePhoto, posts the list to selectedPhotos, and sets hasPhotos from whether the list is
 * non-empty.
 */
package photopicker

import android.net.Uri
import android.provider.MediaStore
import gallery.SelectablePhoto
import kotlinx.coroutines.CoroutineScope

internal class LoadPhotosCoroutine(val scope: CoroutineScope, val fragment: PhotoPickerFragment) {
    fun invokeSuspend() {
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_ADDED)
        val bucketSortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"

        val images: Uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val cursor = fragment.requireContext().contentResolver.query(images, projection, null, null, bucketSortOrder)
        val viewModel = fragment.vm
        // A null cursor leaves the view model unchanged.
        if (cursor != null) {
            val list = ArrayList<SelectablePhoto>().apply {
                addAll(generateSequence(CursorIterator(cursor)).map {
                    CursorRowMapper(viewModel, cursor)(it)
                }.toList())
            }
            // Using postValue lets this run off the main thread, and observers receive the values
            // on the main thread later.
            viewModel.hasPhotos.postValue(list.isNotEmpty())
            viewModel.selectedPhotos.postValue(list)
            cursor.close()
        }
    }
}
