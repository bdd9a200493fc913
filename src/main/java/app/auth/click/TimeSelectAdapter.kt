/*
 * Lists time select items from the public items list, inflating each row with a
 * DispatchClickListener of action 0. Binding looks up the item at the position but writes nothing
 * from it into the row.
 */
package app.auth.click

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.solneren.fieldscout.databinding.LayerTimeSelectItemBinding
import java.util.ArrayList
import java.util.UUID

class TimeSelectAdapter : RecyclerView.Adapter<TimeSelectAdapter.TimeSelectViewHolder>() {
    /**
     * Both fields are nullable and default to null, so an item can be created empty.
     */
    class TimeSelectItem(
        val uuid: UUID? = null,
        val label: String? = null,
    )

    class TimeSelectViewHolder(binding: LayerTimeSelectItemBinding) : RecyclerView.ViewHolder(binding.root)

    val items = ArrayList<TimeSelectItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimeSelectViewHolder {
        val binding = LayerTimeSelectItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        /**
         * The listener is attached once per created view, not on each bind, and is shared by
         * whatever item the row later shows.
         */
        binding.root.setOnClickListener(DispatchClickListener(0, this))
        return TimeSelectViewHolder(binding)
    }

    override fun onBindViewHolder(holder: TimeSelectViewHolder, position: Int) {
        // The item is looked up but nothing of it is shown
        val item = items[position]
    }

    override fun getItemCount() = items.size
}
