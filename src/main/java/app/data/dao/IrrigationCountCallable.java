/*
 * Runs the per-field irrigation count query and maps each result row to a FieldIrrigationCount.
 * The DAO's countByField() passes it to Room's invalidation tracker, which calls it again whenever
 * irrigation_table changes.
 */
package app.data.dao;

import android.database.Cursor;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.api.model.FieldIrrigationCount;

public final class IrrigationCountCallable implements Callable {

    /**
     * Reused by every call, so call() leaves releasing it to finalize().
     */
    public final RoomSQLiteQuery query;

    public final IrrigationDaoImpl dao;

    public IrrigationCountCallable(IrrigationDaoImpl dao, RoomSQLiteQuery query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = DBUtil.query(this.dao.database, this.query, false, null);
        try {
            // Columns are read by position in SELECT order: 0 is fieldId and 1 is irrigationCount.
            // For example, field ids A, A, B give the two entries (A, 2) and (B, 1), and rows with
            // a NULL field_id form one group with a null id.
            ArrayList counts = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String fieldId = null;
                if (!cursor.isNull(0)) {
                    fieldId = cursor.getString(0);
                }
                counts.add(new FieldIrrigationCount(fieldId, cursor.getInt(1)));
            }
            return counts;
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
