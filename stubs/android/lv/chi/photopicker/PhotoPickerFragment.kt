package lv.chi.photopicker

import android.Manifest
import android.content.ContentResolver
import android.content.ContentUris
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Stand-in for ChiliPhotoPicker's PhotoPickerFragment (the library is not served here): a dialog with a grid of the
 * device's images from MediaStore, newest first, each drawn through the loader given to ChiliPhotoPicker.init.
 * A tap hands the picked content Uri to the Callback (the parent fragment, else the activity) and dismisses.
 * Of the arguments the callers set, KEY_THEME styles the dialog; the choice is single, with no camera.
 */
class PhotoPickerFragment : AppCompatDialogFragment() {

    interface Callback {
        fun onImagesPicked(photos: ArrayList<Uri>)
    }

    private val adapter = PhotoAdapter()

    private val permission =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
            if (granted) loadPhotos() else dismiss()
        }

    override fun getTheme(): Int = arguments?.getInt(KEY_THEME) ?: 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = GridLayoutManager(context, COLUMNS)
            adapter = this@PhotoPickerFragment.adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val read = Manifest.permission.READ_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(requireContext(), read) == PackageManager.PERMISSION_GRANTED) {
            loadPhotos()
        } else {
            permission.launch(read)
        }
    }

    private fun loadPhotos() {
        val resolver = requireContext().contentResolver
        viewLifecycleOwner.lifecycleScope.launch {
            adapter.photos = withContext(Dispatchers.IO) { queryPhotos(resolver) }
            adapter.notifyDataSetChanged()
        }
    }

    private fun queryPhotos(resolver: ContentResolver): List<Uri> {
        val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        val projection = arrayOf(MediaStore.Images.Media._ID)
        val newestFirst = "${MediaStore.Images.Media.DATE_ADDED} DESC"
        return resolver.query(images, projection, null, null, newestFirst)?.use { cursor ->
            val id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
            generateSequence { if (cursor.moveToNext()) ContentUris.withAppendedId(images, cursor.getLong(id)) else null }
                .toList()
        }.orEmpty()
    }

    private fun pick(uri: Uri) {
        ((parentFragment ?: activity) as? Callback)?.onImagesPicked(arrayListOf(uri))
        dismiss()
    }

    private inner class PhotoAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var photos: List<Uri> = emptyList()

        override fun getItemCount() = photos.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val cell = ImageView(parent.context).apply {
                val size = (CELL_DP * resources.displayMetrics.density).toInt()
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
            }
            return object : RecyclerView.ViewHolder(cell) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val uri = photos[position]
            val cell = holder.itemView as ImageView
            ChiliPhotoPicker.loader.loadImage(cell.context, cell, uri)
            cell.setOnClickListener { pick(uri) }
        }
    }

    private companion object {
        const val KEY_THEME = "KEY_THEME"
        const val COLUMNS = 3
        const val CELL_DP = 112
    }
}
