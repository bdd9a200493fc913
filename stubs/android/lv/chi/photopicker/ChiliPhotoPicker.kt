package lv.chi.photopicker

import lv.chi.photopicker.loader.ImageLoader

/**
 * Stand-in for ChiliPhotoPicker's entry point (the library is not served here): init keeps the loader that
 * PhotoPickerFragment draws its cells with, and the FileProvider authority for camera shots, which this
 * stand-in does not take.
 */
object ChiliPhotoPicker {
    internal lateinit var loader: ImageLoader
        private set
    internal var authority: String? = null
        private set

    fun init(loader: ImageLoader, authority: String?) {
        this.loader = loader
        this.authority = authority
    }
}
