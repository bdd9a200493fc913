/*
 * Shows notes as list rows with title, field name and a formatted creation time, reading from the
 * public notes list that callers fill. Outside edit mode a row tap reports the bound note to the
 * selection listener; in edit mode each row's delete button reports its note to the delete
 * listener instead. Setting editMode does not rebind anything, so callers must notify the adapter
 * for rows to redraw in the new mode.
 */
package app.auth.click

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solneren.fieldscout.model.Note
import com.solneren.fieldscout.databinding.FragmentNotesListDialogItemBinding
import org.threeten.bp.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Locale

class NotesAdapter : RecyclerView.Adapter<NotesAdapter.NoteViewHolder>() {
    var selectionListener: OnNoteSelectedListener? = null
    var deleteListener: OnNoteDeleteListener? = null
    var editMode: Boolean = false
    /**
     * The adapter reads this list directly, so after changing it callers must call a notify method
     * to keep the rows in step.
     */
    val notes = ArrayList<Note>()
    /**
     * Formats as weekday, day, full month name and year, then a 24-hour time; the locale is fixed
     * when the adapter is created.
     */
    private val dateFormatter = DateTimeFormatter.ofPattern("E d MMMM yyyy • H:mm", Locale.getDefault())

    fun interface OnNoteSelectedListener {
        fun onNoteSelected(note: Note?)
    }

    fun interface OnNoteDeleteListener {
        fun onNoteDelete(note: Note)
    }

    inner class NoteViewHolder(
        val binding: FragmentNotesListDialogItemBinding,
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {
        /**
         * Set on each bind; it stays null until the holder's first bind, which is why the
         * selection callback takes a nullable note.
         */
        var note: Note? = null

        init {
            // One listener per holder is reused across rebinds and reads whichever note is bound
            // when the tap happens.
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // Row taps are ignored in edit mode or when no listener is set, so only the
            // delete button acts then.
            if ((selectionListener == null) || editMode) {
                return
            }
            selectionListener?.onNoteSelected(note)
        }
    }

    override fun getItemCount(): Int = notes.size

    override fun onBindViewHolder(
        holder: NoteViewHolder,
        position: Int,
    ) {
        val note = notes[position]
        holder.note = note

        with(holder.binding) {
            // In edit mode the delete button replaces the icon; otherwise it is hidden and
            // disabled, but its old listener is not cleared.
            if (editMode) {
                noteIcon.visibility = View.GONE
                buttonDelete.visibility = View.VISIBLE
                buttonDelete.isEnabled = true
                // The lambda captures this bind's note, so a recycled holder deletes the note it
                // currently shows, and deleteListener is read at click time.
                buttonDelete.setOnClickListener { deleteListener?.onNoteDelete(note) }
            } else {
                noteIcon.visibility = View.VISIBLE
                buttonDelete.visibility = View.GONE
                buttonDelete.isEnabled = false
            }
            tvNoteTitle.text = note.title
            tvNoteFieldName.text = note.fieldName
            // The note's creation time is converted to a local date-time before formatting.
            tvNoteDate.text = note.createdAtLocalDateTime().format(dateFormatter)
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): NoteViewHolder = NoteViewHolder(
        FragmentNotesListDialogItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    )
}
