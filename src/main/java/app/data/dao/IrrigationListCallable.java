package app.data.dao;

import android.database.Cursor;

import i1.y;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.api.model.Irrigation;

/**
 * Maps every row of the irrigation query to an Irrigation, in the order the query returns them.
 */
public final class IrrigationListCallable implements Callable {

    public final y query;

    public final IrrigationDaoImpl dao;

    public IrrigationListCallable(IrrigationDaoImpl dao, y query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        Long syncedAt;
        // The final false means the cursor is not copied into memory first, so it must be closed
        // below.
        Cursor cursor = k1.c_2.b(this.dao.database, this.query, false);
        try {
            // Columns are resolved by name, so the query may return them in any order.
            int idIndex = k1.b_2.b(cursor, "id");
            int fieldIdIndex = k1.b_2.b(cursor, "field_id");
            int amountIndex = k1.b_2.b(cursor, "amount");
            int irrigatedAtIndex = k1.b_2.b(cursor, "irrigated_at");
            int syncedAtIndex = k1.b_2.b(cursor, "synced_at");
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String irrigationId = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                String fieldId = cursor.isNull(fieldIdIndex) ? null : cursor.getString(fieldIdIndex);
                // A null amount reads as 0 because getInt has no null form.
                int amount = cursor.getInt(amountIndex);
                String irrigatedAtText = cursor.isNull(irrigatedAtIndex) ? null : cursor.getString(irrigatedAtIndex);
                id.f_2 irrigatedAt;
                if (irrigatedAtText == null) {
                    irrigatedAt = null;
                } else {
                    // This local is never read.
                    id.f_2 dateTimeConstant = id.f_2.t;
                    kd.b_2 formatter = kd.b_2.h;
                    a0.a_2.W(formatter, "formatter");
                    // The stored text is parsed back with the same formatter, so it must stay in
                    // the form the insert adapters write with toString.
                    irrigatedAt = formatter.e(irrigatedAtText, id.f_2.v);
                }
                if (cursor.isNull(syncedAtIndex)) {
                    syncedAt = null;
                } else {
                    syncedAt = Long.valueOf(cursor.getLong(syncedAtIndex));
                }
                Irrigation irrigation = new Irrigation(irrigationId, fieldId, amount, irrigatedAt, syncedAt);
                arrayList.add(irrigation);
            }
            return arrayList;
        } finally {
            // Closing in finally releases the cursor even when parsing a date throws.
            cursor.close();
        }
    }

    // Releases the query once this callable is collected.
    @Override
    public final void finalize() {
        this.query.g();
    }
}
