/*
 * Loads every irrigation row, newest date first, and rebuilds Irrigation objects for the LiveData
 * that the DAO's getAll() returns. Room calls call() on each refresh triggered by a change to
 * irrigation_table and reuses the same query each time; the query goes back to Room's pool only
 * when this object is finalized. Rows are mapped the same way as in the DAO's getByField: nullable
 * text columns become null, the date text is parsed with ISO_LOCAL_DATE, and a NULL sync time
 * becomes a null Long.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.api.model.Irrigation;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.jdk8.Jdk8Methods;

public final class IrrigationListCallable implements Callable {

    /**
     * Bound with no arguments. It is not released after a call, because later refreshes run it
     * again.
     */
    public final RoomSQLiteQuery query;

    public final IrrigationDaoImpl dao;

    public IrrigationListCallable(IrrigationDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        Long syncedAt;
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Columns are looked up by name because the query is SELECT *, and a missing column
            // throws instead of shifting the mapping.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int fieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "field_id");
            int amountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
            int irrigatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "irrigated_at");
            int syncedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synced_at");
            ArrayList irrigations = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String irrigationId = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String fieldId = cursor.isNull(fieldIdIndex) ? null : cursor.getString(fieldIdIndex);
                int amount = cursor.getInt(amountIndex);
                String irrigatedAtText = cursor.isNull(irrigatedAtIndex) ? null : cursor.getString(irrigatedAtIndex);
                LocalDate irrigatedAt;
                if (irrigatedAtText == null) {
                    irrigatedAt = null;
                } else {
                    DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE;
                    Jdk8Methods.requireNonNull(formatter, "formatter");
                    // Text that is not an ISO local date throws here, and the whole refresh fails
                    // with it.
                    irrigatedAt = formatter.parse(irrigatedAtText, LocalDate.FROM);
                }
                if (cursor.isNull(syncedAtIndex)) {
                    syncedAt = null;
                } else {
                    syncedAt = Long.valueOf(cursor.getLong(syncedAtIndex));
                }
                irrigations.add(new Irrigation(irrigationId, fieldId, amount, irrigatedAt, syncedAt));
            }
            return irrigations;
        } finally {
            cursor.close();
        }
    }

    // Releases the query once this callable is collected.
    @Override
    public final void finalize() {
        this.query.release();
    }
}
