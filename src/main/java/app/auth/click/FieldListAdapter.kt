/*
 * Shows field sites as RecyclerView rows, each with its name, location, an optional area and a
 * notes-count badge. Callers fill `items`, set the listeners and toggle `editMode`. Rows pick up a
 * new mode only when they are rebound. `notesCounts` is shared state: assign it, then call
 * `updateNotesCounts` before the rows are bound, because binding reads each site's own
 * `notesCount`. A row tap is forwarded in both modes, while the edit and delete buttons are shown
 * only in edit mode.
 */
package app.auth.click

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.model.FieldNotesCount
import app.api.model.FieldSite
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.FieldItemBinding
import java.util.Locale

class FieldListAdapter : RecyclerView.Adapter<FieldListAdapter.FieldViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(fieldSite: FieldSite)
    }

    /**
     * All three listeners are nullable, so with no listener set a tap does nothing.
     */
    var itemClickListener: ItemClickListener? = null
    var editListener: EditListener? = null
    var deleteListener: DeleteListener? = null
    /**
     * Read only in onBindViewHolder, so changing it affects only rows that are rebound afterwards.
     */
    var editMode = false

    interface EditListener {
        fun onEdit(fieldSite: FieldSite)
    }

    interface DeleteListener {
        fun onDelete(fieldSite: FieldSite)
    }

    /**
     * Positions index straight into this list, and getItemCount returns its size.
     */
    val items: ArrayList<FieldSite> = ArrayList()
    /**
     * Entries are matched to items by comparing `fieldId` with the item's id converted to a
     * string.
     */
    var notesCounts: List<FieldNotesCount> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FieldViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return FieldViewHolder(FieldItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: FieldViewHolder, position: Int) {
        val fieldSite = items[position]

        // The click listener is set again on every bind, so a recycled row forwards its current
        // site and not the one it showed before.
        holder.itemView.setOnClickListener {
            itemClickListener?.onItemClick(fieldSite)
        }

        with(holder.binding) {
            // Both branches set the visibility and enabled state of the icon and both buttons, so
            // a recycled row never keeps controls from the other mode.
            if (editMode) {
                fieldIcon.visibility = View.GONE
                buttonEdit.visibility = View.VISIBLE
                buttonEdit.isEnabled = true
                buttonEdit.setOnClickListener {
                    editListener?.onEdit(fieldSite)
                }
                buttonDelete.visibility = View.VISIBLE
                buttonDelete.isEnabled = true
                buttonDelete.setOnClickListener {
                    deleteListener?.onDelete(fieldSite)
                }
            } else {
                fieldIcon.visibility = View.VISIBLE
                buttonEdit.visibility = View.GONE
                buttonEdit.isEnabled = false
                buttonDelete.visibility = View.GONE
                buttonDelete.isEnabled = false
            }

            tvFieldName.text = fieldSite.name
            tvFieldAddress.text = fieldSite.locationName

            // When areaInHa is null tvFieldSize stays empty, so a recycled row does not show the
            // previous field's size.
            tvFieldSize.text = ""
            fieldSite.properties?.areaInHa?.let {
                // The resource pattern receives a Float, so it needs a floating-point specifier;
                // an integer specifier would make String.format throw.
                val size = it.toFloat()
                tvFieldSize.text = String.format(
                    Locale.getDefault(), holder.itemView.context.getString(R.string.text_field_size), size
                )
            }

            // The badge is hidden when the count is zero or below, but its drawable is still set.
            notesCount.visibility = if (fieldSite.notesCount > 0) View.VISIBLE else View.GONE
            notesCount.setImageDrawable(fieldSite.getNotesCountDrawable(holder.itemView.context))
        }
    }

    override fun getItemCount(): Int = items.size

    inner class FieldViewHolder(
        val binding: FieldItemBinding
    ) : RecyclerView.ViewHolder(binding.root)

    // Copies each field's note count from notesCounts, or zero when it has no entry.
    fun updateNotesCounts() {
        /**
         * Each item scans the whole list, so item id 42 takes the count of the first entry whose
         * `fieldId` is "42".
         */
        items.map { item ->
            item.notesCount = notesCounts.find { it.fieldId == item.id.toString() }?.notesCount ?: 0
        }
    }
}
