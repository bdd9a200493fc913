/*
 * Shows products as selectable tiles with a name, an image loaded by Glide, a selection indicator
 * and availability badges. Selection state is kept on the Product objects in the list passed in.
 * `selectByCode` rewrites that state and redraws every tile. A tile tap hands the bound product to
 * the listener, and the adapter itself does not change the selection on a tap.
 */
package app.auth.click

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.net.toUri
import androidx.recyclerview.widget.RecyclerView
import app.api.model.Availability
import app.api.model.Product
import com.bumptech.glide.Glide
import com.solneren.fieldscout.databinding.LayerItemBinding

/**
 * The caller's list is held by reference, so `selectByCode` changes flags the caller can see.
 */
class LayerSelectAdapter(val layers: ArrayList<Product>) : RecyclerView.Adapter<LayerSelectAdapter.LayerViewHolder>() {

    inner class LayerViewHolder(val binding: LayerItemBinding) : RecyclerView.ViewHolder(binding.root), View.OnClickListener {

        init {
            binding.root.setOnClickListener(this)
        }

        val root = binding.root

        /**
         * Set on every bind, so a tap forwards the tile's current product.
         */
        lateinit var layer: Product

        override fun onClick(v: View) {
            itemClickListener?.onLayerClick(layer)
        }
    }

    interface LayerClickListener {
        fun onLayerClick(product: Product?)
    }

    var itemClickListener: LayerClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LayerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LayerViewHolder(LayerItemBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: LayerViewHolder, position: Int) {
        val product = layers[position]
        holder.layer = product
        val binding = holder.binding

        binding.layerCodeTile.text = product.name
        // Setting `isSelected` on the root lets state-based drawables show the selection.
        // INVISIBLE keeps the indicator's space, so tiles don't shift.
        holder.root.isSelected = product.isSelected
        binding.icSelectedIndicator.visibility = if (product.isSelected) View.VISIBLE else View.INVISIBLE

        binding.apply {
            // Clipping to the outline makes the image follow the view's background shape.
            productImageHolder.clipToOutline = true
            layerCodeImage.clipToOutline = true


            // Loading into the same image view replaces any earlier request for it, so a recycled
            // tile does not show the old image.
            Glide.with(root)
                .load(product.image.toUri())
                .into(layerCodeImage)

            // Each branch sets both badges, so a recycled tile never keeps a badge from its
            // previous product.
            when (product.status) {
                Availability.AVAILABLE -> {
                    layerStatusPending.visibility = View.GONE
                    layerStatusUnavailable.visibility = View.GONE
                }
                Availability.UNAVAILABLE -> {
                    layerStatusPending.visibility = View.GONE
                    layerStatusUnavailable.visibility = View.VISIBLE
                }
                Availability.PENDING -> {
                    layerStatusPending.visibility = View.VISIBLE
                    layerStatusUnavailable.visibility = View.GONE
                }
            }
        }
    }


    override fun getItemCount(): Int {
        return layers.size
    }

    /**
     * With codes A, B, C, `selectByCode("B")` selects only B, and an unknown code clears every
     * tile. Several products with the same code would all be selected.
     */
    fun selectByCode(code: String) {
        layers.forEach {
            it.isSelected = it.code == code
        }
        notifyDataSetChanged()
    }
}
