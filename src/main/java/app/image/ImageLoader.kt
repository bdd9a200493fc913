/*
 * Declares a contract for loading an image from a Uri into an ImageView.
 */
package app.image

import android.content.Context
import android.net.Uri
import android.widget.ImageView

interface ImageLoader {
    fun load(context: Context, imageView: ImageView, uri: Uri)
}
