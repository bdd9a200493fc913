package app.data.dao;

import android.database.Cursor;

import i1.y;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import app.api.model.FieldIrrigationCount;

/**
 * Maps each grouped row to a field id and its irrigation count.
 */
public final class IrrigationCountCallable implements Callable {

    public final y query;

    public final IrrigationDaoImpl dao;

    public IrrigationCountCallable(IrrigationDaoImpl dao, y query) {
        this.dao = dao;
        this.query = query;
    }

    @Override
    public final Object call() throws Exception {
        Cursor cursor = k1.c_2.b(this.dao.database, this.query, false);
        try {
            ArrayList arrayList = new ArrayList(cursor.getCount());
            while (cursor.moveToNext()) {
                String fieldId = null;
                // Columns are read by position: 0 is fieldId, 1 is irrigationCount, matching the
                // select list order.
                if (!cursor.isNull(0)) {
                    // Rows with a null field_id form their own group and come out with a null id.
                    fieldId = cursor.getString(0);
                }
                arrayList.add(new FieldIrrigationCount(fieldId, cursor.getInt(1)));
            }
            return arrayList;
        } finally {
            cursor.close();
        }
    }

    // Releases the query once this callable is collected.
    @Override
    public final void finalize() {
        // The query stays alive across repeated observable runs, so it is released only here.
        this.query.g();
    }
}
