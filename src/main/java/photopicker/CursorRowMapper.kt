/*
 * Turns the current cursor row into an unselected SelectablePhoto, using the image ID and a file
 * URI built from the DATA path.
 */
package photopicker

import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import gallery.SelectablePhoto

internal class CursorRowMapper(private val viewModel: PickerViewModel, private val cursor: Cursor) : Function1<Cursor, SelectablePhoto> {
    override fun invoke(row: Cursor): SelectablePhoto {
        // Reads the constructor's cursor, which LoadPhotosCoroutine also passes in as row.
        val id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID))
        val uri = Uri.parse("file://${cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA))}")
        val selected = false

        return SelectablePhoto(id, uri, selected)
    }
}
