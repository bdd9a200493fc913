/*
 * Room data access for irrigation_table, storing and reading Irrigation records. Each write
 * (insert, insertAll, update, delete) is a suspending call through CoroutinesRoom.execute that
 * wraps one adapter call in its own transaction. The insert and update adapters are built here as
 * anonymous classes, and delete uses IrrigationDeleteAdapter. getByField reads once through a
 * coroutine, while getAll and countByField return LiveData backed by IrrigationListCallable and
 * IrrigationCountCallable, which Room re-runs when the table changes. Both readers of full rows
 * parse the stored date text with ISO_LOCAL_DATE.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import app.api.model.FieldIrrigationCount;
import app.api.model.Irrigation;
import com.solneren.fieldscout.data.database.Converters;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.jdk8.Jdk8Methods;

public final class IrrigationDaoImpl implements IrrigationDao {
    /**
     * Shared by the adapters and by the two callables, which reach it through dao.database to run
     * their queries.
     */
    public final RoomDatabase database;
    public final Converters converters = new Converters();
    /**
     * Binds positions 1 to 5 in the order of the INSERT column list. A null id, field id, date or
     * sync time becomes SQL NULL, while amount is a primitive and is always bound as a number.
     */
    public final EntityInsertionAdapter<Irrigation> insertAdapter;
    public final IrrigationDeleteAdapter deleteAdapter;
    public final EntityDeletionOrUpdateAdapter<Irrigation> updateAdapter;

    public IrrigationDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Irrigation>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Irrigation entity) {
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
                LocalDate irrigatedAtDate = entity.getIrrigatedAt();
                // The date is stored as its toString text; readers parse it back, so both
                // sides must agree.
                String irrigatedAt = irrigatedAtDate != null ? irrigatedAtDate.toString() : null;
                if (irrigatedAt == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, irrigatedAt);
                }
                // A null sync time is stored as NULL, and readers turn it back into a null Long
                // rather than 0.
                if (entity.getSyncedAt() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, entity.getSyncedAt());
                }
            }

            @Override
            public final String createQuery() {
                // With INSERT OR REPLACE, a new row that clashes with an existing row on a unique
                // or primary key replaces that row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `irrigation_table` (`id`,`field_id`,`amount`,`irrigated_at`,`synced_at`) VALUES (?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new IrrigationDeleteAdapter(database);
        // Uses the same bindings as the insert adapter for the SET list, then binds the id again
        // at position 6 for the WHERE clause. Because both positions hold the same id, the matched
        // row keeps its id.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Irrigation>(database) {
            @Override
            public final void bind(SupportSQLiteStatement statement, Irrigation entity) {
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
                LocalDate irrigatedAtDate = entity.getIrrigatedAt();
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
                if (entity.getId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, entity.getId());
                }
            }

            @Override
            public final String createQuery() {
                // OR ABORT makes a constraint violation undo this statement and throw. An entity
                // whose id matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `irrigation_table` SET `id` = ?,`field_id` = ?,`amount` = ?,`irrigated_at` = ?,`synced_at` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public Object insertAll(final List<Irrigation> irrigations, Continuation<? super Unit> $completion) {
        // The true flag makes Room run the block on its transaction executor.
        return CoroutinesRoom.execute(this.database, true, () -> {
            // Begin, mark successful, end: any throw skips the mark, so endTransaction() rolls back the whole batch.
            database.beginTransaction();
            try {
                insertAdapter.insert(irrigations);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, $completion);
    }

    @Override
    public Object getByField(String fieldId, Continuation<? super List<Irrigation>> $completion) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM irrigation_table WHERE field_id = ? " + " ORDER BY irrigated_at DESC", 1);
        if (fieldId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fieldId);
        }
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), () -> {
            Cursor cursor = DBUtil.query(database, query, false, null);
            try {
                // Columns are looked up by name because the query selects *. A missing column
                // throws IllegalArgumentException instead of reading the wrong slot.
                int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                int fieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "field_id");
                int amountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "amount");
                int irrigatedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "irrigated_at");
                int syncedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synced_at");
                // The list is sized to the row count and keeps the ORDER BY irrigated_at DESC
                // order. For four-digit years the stored yyyy-MM-dd text sorts in the same order
                // as the dates, so the newest dates come first.
                List<Irrigation> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    String irrigationId = cursor.isNull(idIndex) ? null : cursor.getString(idIndex);
                    String fieldIdVal = cursor.isNull(fieldIdIndex) ? null : cursor.getString(fieldIdIndex);
                    int amount = cursor.getInt(amountIndex);
                    String dateStr = cursor.isNull(irrigatedIndex) ? null : cursor.getString(irrigatedIndex);
                    LocalDate irrigatedDate;
                    if (dateStr == null) {
                        irrigatedDate = null;
                    } else {
                        // Parsing uses ISO_LOCAL_DATE to match the adapters' toString form. Text
                        // that does not parse throws DateTimeParseException and fails the whole
                        // read.
                        DateTimeFormatter formatter = DateTimeFormatter.ISO_LOCAL_DATE;
                        Jdk8Methods.requireNonNull(formatter, "formatter");
                        irrigatedDate = formatter.parse(dateStr, LocalDate.FROM);
                    }
                    // A NULL synced_at becomes a null Long, not 0.
                    Long syncedAt = cursor.isNull(syncedIndex) ? null : cursor.getLong(syncedIndex);
                    result.add(new Irrigation(irrigationId, fieldIdVal, amount, irrigatedDate, syncedAt));
                }
                return result;
            } finally {
                // This query runs only once, so it goes back to Room's pool here, after the cursor
                // is closed. The LiveData queries are released by their callables instead.
                cursor.close();
                query.release();
            }
        }, $completion);
    }

    @Override
    public Object update(Irrigation irrigation, Continuation<? super Unit> $completion) {
        // handle() returns the number of changed rows, but that count is dropped, so callers are
        // not told when no row matched.
        return CoroutinesRoom.execute(this.database, true, () -> {
            database.beginTransaction();
            try {
                updateAdapter.handle(irrigation);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, $completion);
    }

    @Override
    public LiveData<List<FieldIrrigationCount>> countByField() {
        // Each call acquires a new query and builds a new LiveData. The query stays bound to its
        // callable for every refresh.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT field_id as fieldId, count(*) as irrigationCount  FROM irrigation_table  GROUP BY field_id", 0);
        // Watching irrigation_table makes Room re-run the count after any write to that table
        // while the LiveData is observed. The false flag runs the callable outside a transaction.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"irrigation_table"}, false, new IrrigationCountCallable(this, query));
    }

    @Override
    public Object delete(Irrigation irrigation, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, () -> {
            database.beginTransaction();
            try {
                // Matches by id alone, so the other fields of the passed entity play no part in
                // the delete.
                deleteAdapter.handle(irrigation);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, $completion);
    }

    @Override
    public Object insert(Irrigation irrigation, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, () -> {
            database.beginTransaction();
            try {
                // Inserts a single entity with the same INSERT OR REPLACE rule that insertAll
                // uses.
                insertAdapter.insert(irrigation);
                database.setTransactionSuccessful();
                return Unit.INSTANCE;
            } finally {
                database.endTransaction();
            }
        }, $completion);
    }

    @Override
    public LiveData<List<Irrigation>> getAll() {
        // Newest irrigated_at comes first. Rows whose date is NULL sort last, because SQLite ranks
        // NULL below every other value.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM irrigation_table ORDER BY irrigated_at DESC", 0);
        return this.database.getInvalidationTracker().createLiveData(new String[]{"irrigation_table"}, false, new IrrigationListCallable(this, query));
    }
}
