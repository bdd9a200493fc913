package network

import android.content.Context
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import lv.chi.photopicker.loader.ImageLoader

/**
 * The photo picker's image loader, handed to ChiliPhotoPicker.init at start: Glide draws each picked-from image.
 */
class GlideImageLoader : ImageLoader {
    override fun loadImage(context: Context, view: ImageView, uri: Uri) {
        // Glide.with(context) ties the load to that context's lifecycle, so it stops when the
        // screen does.
        Glide.with(context)
            .load(uri)
            .into(view)
    }
}
