package lv.chi.photopicker.loader

import android.content.Context
import android.net.Uri
import android.widget.ImageView

/**
 * Stand-in for ChiliPhotoPicker's ImageLoader (the library is not served here): draws the image at uri into view.
 * The app hands its implementation to ChiliPhotoPicker.init; the picker draws every cell through it.
 */
interface ImageLoader {
    fun loadImage(context: Context, view: ImageView, uri: Uri)
}
