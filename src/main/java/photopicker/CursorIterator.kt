/*
 * Steps the cursor one row per call, and returns null after the last row to end generateSequence.
 */
package photopicker

import android.database.Cursor

class CursorIterator(private val cursor: Cursor) : Function0<Cursor?> {
    override fun invoke(): Cursor? {
        return when (cursor.moveToNext()) {
            true -> cursor
            else -> null
        }
    }
}
