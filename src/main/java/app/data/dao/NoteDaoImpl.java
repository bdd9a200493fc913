/*
 * Room data access for notes_table, reading and writing Note records. Each write (insert,
 * insertAll, update, delete, deleteAll) is a suspending call through CoroutinesRoom.execute that
 * wraps one adapter or shared statement in its own transaction. getById reads one note once, while
 * getAll, getByField and countByField return LiveData whose callables Room re-runs whenever
 * notes_table changes. The adapters and the delete-all statement are built once in the constructor
 * and reused by every call.
 */
package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.solneren.fieldscout.model.Note;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.List;
import java.util.concurrent.Callable;

import app.api.model.FieldNotesCount;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoteDaoImpl implements NoteDao {

    public final RoomDatabase database;

    public final NoteInsertAdapter insertAdapter;
    public final NoteDeleteAdapter deleteAdapter;

    public final NoteUpdateAdapter updateAdapter;

    /**
     * A single compiled DELETE statement shared by all deleteAll calls. Each acquire() must be
     * paired with a release().
     */
    public final NoteDeleteAllStatement deleteAllStatement;

    public NoteDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new NoteInsertAdapter(database);
        this.deleteAdapter = new NoteDeleteAdapter(database);
        this.updateAdapter = new NoteUpdateAdapter(database);
        this.deleteAllStatement = new NoteDeleteAllStatement(database);
    }

    @Override
    public Object insertAll(final List<Note> notes, Continuation<? super Unit> continuation) {
        // The whole list shares one transaction, so if any note fails to insert, none of the list
        // is kept.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                NoteDaoImpl.this.database.beginTransaction();
                try {
                    NoteDaoImpl.this.insertAdapter.insert(notes);
                    NoteDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NoteDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final Note note, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                NoteDaoImpl.this.database.beginTransaction();
                try {
                    // Matches by id only, so a Note that carries just the right id is enough to
                    // remove the row.
                    NoteDaoImpl.this.deleteAdapter.handle(note);
                    NoteDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NoteDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                // Acquired before the transaction begins and released in the finally after it
                // ends, so the shared statement is handed back even when the delete throws.
                SupportSQLiteStatement statement = NoteDaoImpl.this.deleteAllStatement.acquire();
                NoteDaoImpl.this.database.beginTransaction();
                try {
                    // Removes every row in notes_table. The count of deleted rows is ignored.
                    statement.executeUpdateDelete();
                    NoteDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NoteDaoImpl.this.database.endTransaction();
                    NoteDaoImpl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<FieldNotesCount>> countByField() {
        // Each call builds a fresh query and a fresh LiveData. The counts refresh whenever
        // notes_table changes while the LiveData is observed.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new NoteCountCallable(this, RoomSQLiteQuery.acquire("SELECT field_id as fieldId, count(*) as notesCount  FROM notes_table  GROUP BY field_id", 0)));
    }

    @Override
    public Object getById(String id, Continuation<? super Note> continuation) {
        // A null id binds NULL, which matches no row, so the result is then null.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notes_table where id = ?", 1);
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        // This query runs only once, so the finally below releases it rather than leaving that to
        // a callable.
        return CoroutinesRoom.execute(this.database, false, new CancellationSignal(), new Callable<Note>() {
            @Override
            public Note call() throws Exception {
                Cursor cursor = DBUtil.query(NoteDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int fieldIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "field_id");
                    int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "title");
                    int descriptionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "description");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lat");
                    int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "lng");
                    int imageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "image");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int syncedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synced_at");
                    Note note = null;
                    // Only the first row is read, and with no row the result stays null. Text
                    // columns and synced_at map NULL to null, while lat, lng and both timestamps
                    // are read as primitives.
                    if (cursor.moveToFirst()) {
                        note = new Note(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(fieldIdIndex) ? null : cursor.getString(fieldIdIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.getDouble(latIndex), cursor.getDouble(lngIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.getLong(createdAtIndex), cursor.getLong(updatedAtIndex), cursor.isNull(syncedAtIndex) ? null : Long.valueOf(cursor.getLong(syncedAtIndex)));
                    }
                    return note;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<Note>> getByField(String fieldId) {
        // Results are sorted by updated_at, with the most recently changed note first. A null
        // fieldId returns no rows, because field_id = NULL is never true in SQL.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM notes_table WHERE field_id = ? " + " ORDER BY updated_at DESC", 1);
        if (fieldId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fieldId);
        }
        // The callable keeps the bound query for every re-run, so it must not be released here.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new NotesByFieldCallable(this, query));
    }

    @Override
    public Object insert(final Note note, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                NoteDaoImpl.this.database.beginTransaction();
                try {
                    // Because the adapter uses INSERT OR REPLACE, a note that clashes on a unique
                    // or primary key overwrites the stored row instead of raising an error.
                    NoteDaoImpl.this.insertAdapter.insert(note);
                    NoteDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NoteDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public LiveData<List<Note>> getAll() {
        // Uses the same updated_at ordering as getByField, but across all fields.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"notes_table"}, false, new AllNotesCallable(this, RoomSQLiteQuery.acquire("SELECT * FROM notes_table ORDER BY updated_at DESC", 0)));
    }

    @Override
    public Object update(final Note note, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() throws Exception {
                NoteDaoImpl.this.database.beginTransaction();
                try {
                    // Rewrites every column of the row whose id equals the note's id. If no row
                    // matches, the table is left unchanged.
                    NoteDaoImpl.this.updateAdapter.handle(note);
                    NoteDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    NoteDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }
}
