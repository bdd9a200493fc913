/*
 * Describes a field site by id, editable name, geometry string and optional address, properties
 * and products, plus a notes count that selects a numbered badge drawable.
 */
package app.api.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.solneren.fieldscout.R
import java.util.UUID

data class FieldSite(
        val id: UUID,
        var name: String,
        val geometry: String,
        val address: FieldAddress?,
        val locationName : String?,
        val properties: FieldProperties?,
        val products: ArrayList<Product>?
) {

    var notesCount = 0

    /**
     * A count of 0 gives null, 1 to 9 look up a drawable by name at runtime (3 resolves
     * ic_numbered_bullet_03), and anything else, negatives included, gets the 10-and-more badge.
     */
    fun getNotesCountDrawable(context: Context): Drawable? {
        return when(notesCount) {
            0 -> {
                null
            }
            in 1..9 -> {
                val drawableIdentifier = context.resources.getIdentifier("ic_numbered_bullet_0${notesCount}", "drawable", context.packageName)
                ContextCompat.getDrawable(context, drawableIdentifier)
            }
            else -> {
                ContextCompat.getDrawable(context, R.drawable.ic_numbered_bullet_10_and_more)
            }
        }
    }

}
