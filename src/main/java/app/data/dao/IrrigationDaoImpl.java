package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import i1.l_2;
import i1.w_2;
import i1.y;
import i1.z_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.api.model.Irrigation;
import app.util.EdgeToEdgeHelper;

/**
 * Room-style access for irrigation_table: writes run in a transaction on the database executor,
 * reads parse rows into Irrigation.
 */
public final class IrrigationDaoImpl implements IrrigationDao {
    public final w_2 database;
    public final EdgeToEdgeHelper converters = new EdgeToEdgeHelper();
    public final l_2 insertAdapter;
    public final IrrigationDeleteAdapter deleteAdapter;
    public final l_2 updateAdapter;

    public IrrigationDaoImpl(w_2 database) {
        this.database = database;
        // Insert adapter: binds the five columns in the order of the statement text.
        this.insertAdapter = new l_2(database) {
            @Override
            public final void d(m1.e_2 statement, Object value) {
                Irrigation entity = (Irrigation) value;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getFieldId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFieldId());
                }
                statement.bindLong(3, entity.getAmount());
                id.f_2 irrigatedAtDate = entity.getIrrigatedAt();
                // The timestamp is stored as its toString text; readers parse it back, so both
                // sides must agree.
                String irrigatedAt = irrigatedAtDate != null ? irrigatedAtDate.toString() : null;
                if (irrigatedAt == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, irrigatedAt);
                }
                if (entity.getSyncedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getSyncedAt());
                }
            }

            @Override
            public final String b() {
                // OR REPLACE makes an insert with an existing id overwrite that row instead of
                // failing.
                return "INSERT OR REPLACE INTO `irrigation_table` (`id`,`field_id`,`amount`,`irrigated_at`,`synced_at`) VALUES (?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new IrrigationDeleteAdapter(database);
        // Update adapter: binds the new values as 1 to 5 and the row's current id again as 6 for
        // the WHERE clause.
        this.updateAdapter = new l_2(database) {
            @Override
            public final void d(m1.e_2 statement, Object value) {
                Irrigation entity = (Irrigation) value;
                if (entity.getId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, entity.getId());
                }
                if (entity.getFieldId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getFieldId());
                }
                statement.bindLong(3, entity.getAmount());
                id.f_2 irrigatedAtDate = entity.getIrrigatedAt();
                String irrigatedAt = irrigatedAtDate != null ? irrigatedAtDate.toString() : null;
                if (irrigatedAt == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, irrigatedAt);
                }
                if (entity.getSyncedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getSyncedAt());
                }
                // Binding the same id twice means an update can never move a row to a new id.
                if (entity.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getId());
                }
            }

            @Override
            public final String b() {
                // OR ABORT rolls back the statement on a constraint clash; an id with no row
                // updates nothing and does not fail.
                return "UPDATE OR ABORT `irrigation_table` SET `id` = ?,`field_id` = ?,`amount` = ?,`irrigated_at` = ?,`synced_at` = ? WHERE `id` = ?";
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public Object insertAll(final List<Irrigation> irrigations, sb.d<? super pb.h_2> $completion) {
        return EdgeToEdgeHelper.execute(this.database, () -> {
            // Begin, mark successful, end: any throw skips n() so j() rolls back the whole batch.
            database.c();
            try {
                insertAdapter.g(irrigations);
                database.n();
                return pb.h_2.a;
            } finally {
                database.j();
            }
        }, $completion);
    }

    @Override
    public Object getByField(String fieldId, sb.d<? super List<Irrigation>> $completion) {
        // With a null field id the equality never matches in SQL, so the result is empty.
        y query = y.c(1, "SELECT * FROM irrigation_table WHERE field_id = ? " + " ORDER BY irrigated_at DESC");
        if (fieldId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fieldId);
        }
        // Read once, not observed; the query is released in finally since nothing reuses it.
        return EdgeToEdgeHelper.executeCancellable(this.database, new CancellationSignal(), () -> {
            Cursor cursor = k1.c_2.b(database, query, false);
            try {
                int idIndex = k1.b_2.b(cursor, "id");
                int fieldIdIndex = k1.b_2.b(cursor, "field_id");
                int amountIndex = k1.b_2.b(cursor, "amount");
                int irrigatedIndex = k1.b_2.b(cursor, "irrigated_at");
                int syncedIndex = k1.b_2.b(cursor, "synced_at");
                List<Irrigation> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String irrigationId = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    String fieldIdVal = cursor.isNull(fieldIdIndex) ? null : cursor.getString(fieldIdIndex);
                    int amount = cursor.getInt(amountIndex);
                    String dateStr = cursor.isNull(irrigatedIndex) ? null : cursor.getString(irrigatedIndex);
                    id.f_2 irrigatedDate;
                    if (dateStr == null) {
                        irrigatedDate = null;
                    } else {
                        id.f_2 dateTimeConstant = id.f_2.t;
                        kd.b_2 formatter = kd.b_2.h;
                        a0.a_2.W(formatter, "formatter");
                        irrigatedDate = formatter.e(dateStr, id.f_2.v);
                    }
                    // Text is sorted as stored, so DESC ordering is chronological only if the
                    // stored format sorts that way.
                    Long syncedAt = cursor.isNull(syncedIndex) ? null : cursor.getLong(syncedIndex);
                    result.add(new Irrigation(irrigationId, fieldIdVal, amount, irrigatedDate, syncedAt));
                }
                return result;
            } finally {
                cursor.close();
                query.g();
            }
        }, $completion);
    }

    @Override
    public Object update(Irrigation irrigation, sb.d<? super pb.h_2> $completion) {
        return EdgeToEdgeHelper.execute(this.database, () -> {
            database.c();
            try {
                updateAdapter.e(irrigation);
                database.n();
                return pb.h_2.a;
            } finally {
                database.j();
            }
        }, $completion);
    }

    @Override
    public z_2 countByField() {
        // The aliases fieldId and irrigationCount are read by position in the callable, not by
        // name.
        y query = y.c(0, "SELECT field_id as fieldId, count(*) as irrigationCount  FROM irrigation_table  GROUP BY field_id");
        // Re-runs the count whenever irrigation_table changes.
        return this.database.e.b(new String[]{"irrigation_table"}, false, new IrrigationCountCallable(this, query));
    }

    @Override
    public Object delete(Irrigation irrigation, sb.d<? super pb.h_2> $completion) {
        return EdgeToEdgeHelper.execute(this.database, () -> {
            database.c();
            try {
                // Deletes by id only; other fields of the passed entity are ignored.
                deleteAdapter.e(irrigation);
                database.n();
                return pb.h_2.a;
            } finally {
                database.j();
            }
        }, $completion);
    }

    @Override
    public Object insert(Irrigation irrigation, sb.d<? super pb.h_2> $completion) {
        return EdgeToEdgeHelper.execute(this.database, () -> {
            database.c();
            try {
                insertAdapter.f(irrigation);
                database.n();
                return pb.h_2.a;
            } finally {
                database.j();
            }
        }, $completion);
    }

    @Override
    public z_2 getAll() {
        y query = y.c(0, "SELECT * FROM irrigation_table ORDER BY irrigated_at DESC");
        // Observed query, re-run on each change to irrigation_table, newest first.
        return this.database.e.b(new String[]{"irrigation_table"}, false, new IrrigationListCallable(this, query));
    }
}
