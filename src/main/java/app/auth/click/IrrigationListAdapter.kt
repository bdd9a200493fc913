/*
 * Shows irrigation events as rows with a formatted amount and date. Row taps go through the
 * holder's own onClick, which checks the adapter's `editMode` at the moment of the tap and drops
 * the tap in edit mode. Binding stores the row's irrigation on the holder so that onClick knows
 * what to forward. In edit mode only the delete button is visible and enabled.
 */
package app.auth.click

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.api.model.Irrigation
import com.solneren.fieldscout.R
import com.solneren.fieldscout.databinding.IrrigationItemBinding
import org.threeten.bp.format.DateTimeFormatter
import java.util.Locale

class IrrigationListAdapter : RecyclerView.Adapter<IrrigationListAdapter.IrrigationViewHolder>() {

    interface ItemClickListener {
        fun onItemClick(irrigation: Irrigation)
    }

    interface EditListener {
        fun onEdit(irrigation: Irrigation)
    }

    interface DeleteListener {
        fun onDelete(irrigation: Irrigation)
    }

    var itemClickListener: ItemClickListener? = null
    var editListener: EditListener? = null
    var deleteListener: DeleteListener? = null
    var editMode = false

    val items: ArrayList<Irrigation> = ArrayList()

    /**
     * Abbreviated weekday, unpadded day, full month name and four-digit year, in the locale
     * current when the adapter was built. A later locale change is not picked up.
     */
    val dateFormatter = DateTimeFormatter.ofPattern("E d MMMM yyyy", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IrrigationViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The holder gets the adapter so its click handler can read `editMode` and
        // `itemClickListener`.
        return IrrigationViewHolder(this, IrrigationItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: IrrigationViewHolder, position: Int) {
        val irrigation = items[position]
        // This must happen before the holder's onClick can run, because `irrigation` is lateinit.
        holder.irrigation = irrigation

        with(holder.binding) {
            if (holder.adapter.editMode) {
                irrigationIcon.visibility = View.GONE
                buttonDelete.visibility = View.VISIBLE
                buttonDelete.isEnabled = true
                buttonDelete.setOnClickListener {
                    deleteListener?.onDelete(irrigation)
                }
                // In edit mode the edit button is still hidden and disabled, so only delete can be
                // used.
                buttonEdit.visibility = View.GONE
                buttonEdit.isEnabled = false
                buttonEdit.setOnClickListener {
                    editListener?.onEdit(irrigation)
                }
            } else {
                irrigationIcon.visibility = View.VISIBLE
                buttonDelete.visibility = View.GONE
                buttonDelete.isEnabled = false
                buttonEdit.visibility = View.GONE
                buttonEdit.isEnabled = false
            }
            // The amount is passed into the resource's format pattern in the default locale, so
            // its specifier must match the type of `amount`.
            tvIrrigationTitle.text = String.format(Locale.getDefault(), holder.itemView.context.getString(R.string.irrigation_amount), irrigation.amount)
            // `irrigatedAt` must carry date fields for every part of the pattern, including the
            // day of week, or formatting throws.
            tvIrrigationDate.text = dateFormatter.format(irrigation.irrigatedAt)
        }
    }

    override fun getItemCount(): Int = items.size

    class IrrigationViewHolder(
        val adapter: IrrigationListAdapter,
        val binding: IrrigationItemBinding
    ) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        companion object {
            const val DEFAULT_INDEX = 0
        }

        /**
         * One click listener is installed per holder when it is created, not on each bind.
         */
        init {
            binding.root.setOnClickListener(this)
        }

        lateinit var irrigation: Irrigation

        override fun onClick(v: View) {
            // Ignoring row taps in edit mode leaves the delete button as the only action.
            if (adapter.editMode) return

            adapter.itemClickListener?.onItemClick(irrigation)
        }
    }
}
