package app.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import com.solneren.fieldscout.model.Note;

import i1.w_2;
import i1.y;
import i1.z_2;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util.EdgeToEdgeHelper;

/**
 * Room-style access for notes_table, with transactional writes and observed or one-shot reads.
 */
public final class NoteDaoImpl implements NoteDao {

    public final w_2 database;

    public final NoteInsertAdapter insertAdapter;
    public final NoteDeleteAdapter deleteAdapter;

    public final NoteUpdateAdapter updateAdapter;

    public final NoteDeleteAllStatement deleteAllStatement;

    public NoteDaoImpl(w_2 database) {
        this.database = database;
        this.insertAdapter = new NoteInsertAdapter(database);
        this.deleteAdapter = new NoteDeleteAdapter(database);
        this.updateAdapter = new NoteUpdateAdapter(database);
        new AtomicBoolean(false);
        this.deleteAllStatement = new NoteDeleteAllStatement(database);
    }

    @Override
    public Object insertAll(final List<Note> list, sb.d<? super pb.h_2> continuation) {
        // Writes run on the database executor inside a transaction so a failure mid-batch leaves
        // no partial insert.
        return EdgeToEdgeHelper.execute(this.database, new Callable<pb.h_2>() {
            @Override
            public pb.h_2 call() throws Exception {
                NoteDaoImpl.this.database.c();
                try {
                    // Rows with an existing id replace the stored note.
                    NoteDaoImpl.this.insertAdapter.g(list);
                    NoteDaoImpl.this.database.n();
                    return pb.h_2.a;
                } finally {
                    NoteDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final Note note, sb.d<? super pb.h_2> continuation) {
        return EdgeToEdgeHelper.execute(this.database, new Callable<pb.h_2>() {
            @Override
            public pb.h_2 call() throws Exception {
                NoteDaoImpl.this.database.c();
                try {
                    NoteDaoImpl.this.deleteAdapter.e(note);
                    NoteDaoImpl.this.database.n();
                    return pb.h_2.a;
                } finally {
                    NoteDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(sb.d<? super pb.h_2> continuation) {
        return EdgeToEdgeHelper.execute(this.database, new Callable<pb.h_2>() {
            @Override
            public pb.h_2 call() throws Exception {
                // The statement is acquired before the transaction and handed back in finally so
                // it can be reused.
                m1.e_2 statement = NoteDaoImpl.this.deleteAllStatement.a();
                NoteDaoImpl.this.database.c();
                try {
                    // Removes every note; an empty table is not an error.
                    statement.executeUpdateDelete();
                    NoteDaoImpl.this.database.n();
                    return pb.h_2.a;
                } finally {
                    NoteDaoImpl.this.database.j();
                    // Release comes after ending the transaction so a thrown delete still returns
                    // the statement.
                    NoteDaoImpl.this.deleteAllStatement.c(statement);
                }
            }
        }, continuation);
    }

    @Override
    public z_2 countByField() {
        // Re-run on each change to notes_table; rows with null field_id count as their own group.
        return this.database.e.b(new String[]{"notes_table"}, false, new NoteCountCallable(this, y.c(0, "SELECT field_id as fieldId, count(*) as notesCount  FROM notes_table  GROUP BY field_id")));
    }

    @Override
    public Object getById(String id, sb.d<? super Note> continuation) {
        // A one-shot query; it is released in finally below.
        final y query = y.c(1, "SELECT * FROM notes_table where id = ?");
        if (id == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, id);
        }
        return EdgeToEdgeHelper.executeCancellable(this.database, new CancellationSignal(), new Callable<Note>() {
            @Override
            public Note call() throws Exception {
                Cursor cursor = k1.c_2.b(NoteDaoImpl.this.database, query, false);
                try {
                    int idIndex = k1.b_2.b(cursor, "id");
                    int fieldIdIndex = k1.b_2.b(cursor, "field_id");
                    int titleIndex = k1.b_2.b(cursor, "title");
                    int descriptionIndex = k1.b_2.b(cursor, "description");
                    int latIndex = k1.b_2.b(cursor, "lat");
                    int lngIndex = k1.b_2.b(cursor, "lng");
                    int imageIndex = k1.b_2.b(cursor, "image");
                    int createdAtIndex = k1.b_2.b(cursor, "created_at");
                    int updatedAtIndex = k1.b_2.b(cursor, "updated_at");
                    int syncedAtIndex = k1.b_2.b(cursor, "synced_at");
                    Note note = null;
                    // Only the first row is read; no match yields null.
                    if (cursor.moveToFirst()) {
                        // Null lat, lng, created_at or updated_at read back as 0 since those
                        // getters have no null form.
                        note = new Note(cursor.isNull(idIndex) ? null : cursor.getString(idIndex), cursor.isNull(fieldIdIndex) ? null : cursor.getString(fieldIdIndex), cursor.isNull(titleIndex) ? null : cursor.getString(titleIndex), cursor.isNull(descriptionIndex) ? null : cursor.getString(descriptionIndex), cursor.getDouble(latIndex), cursor.getDouble(lngIndex), cursor.isNull(imageIndex) ? null : cursor.getString(imageIndex), cursor.getLong(createdAtIndex), cursor.getLong(updatedAtIndex), cursor.isNull(syncedAtIndex) ? null : Long.valueOf(cursor.getLong(syncedAtIndex)));
                    }
                    return note;
                } finally {
                    cursor.close();
                    query.g();
                }
            }
        }, continuation);
    }

    @Override
    public z_2 getByField(String fieldId) {
        // A null field id binds NULL, which matches no row, so the list is empty.
        y query = y.c(1, "SELECT * FROM notes_table WHERE field_id = ? " + " ORDER BY updated_at DESC");
        if (fieldId == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, fieldId);
        }
        // Observed query; its callable owns the query from here on.
        return this.database.e.b(new String[]{"notes_table"}, false, new NotesByFieldCallable(this, query));
    }

    @Override
    public Object insert(final Note note, sb.d<? super pb.h_2> continuation) {
        return EdgeToEdgeHelper.execute(this.database, new Callable<pb.h_2>() {
            @Override
            public pb.h_2 call() throws Exception {
                NoteDaoImpl.this.database.c();
                try {
                    NoteDaoImpl.this.insertAdapter.f(note);
                    NoteDaoImpl.this.database.n();
                    return pb.h_2.a;
                } finally {
                    NoteDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }

    @Override
    public z_2 getAll() {
        // Newest updated_at first, re-emitted on every notes_table change.
        return this.database.e.b(new String[]{"notes_table"}, false, new AllNotesCallable(this, y.c(0, "SELECT * FROM notes_table ORDER BY updated_at DESC")));
    }

    @Override
    public Object update(final Note note, sb.d<? super pb.h_2> continuation) {
        return EdgeToEdgeHelper.execute(this.database, new Callable<pb.h_2>() {
            @Override
            public pb.h_2 call() throws Exception {
                NoteDaoImpl.this.database.c();
                try {
                    // An unknown id updates no row and raises nothing.
                    NoteDaoImpl.this.updateAdapter.e(note);
                    NoteDaoImpl.this.database.n();
                    return pb.h_2.a;
                } finally {
                    NoteDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }
}
