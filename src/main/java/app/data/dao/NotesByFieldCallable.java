package app.data.dao;

import androidx.room.RoomSQLiteQuery;

/**
 * Maps the notes of one field; the field id is already bound to the query.
 */
public final class NotesByFieldCallable extends AllNotesCallable {

    /**
     * Adds no behaviour: mapping, closing and release all come from AllNotesCallable.
     */
    public NotesByFieldCallable(NoteDaoImpl dao, RoomSQLiteQuery query) {
        super(dao, query);
    }
}
