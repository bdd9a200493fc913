package app.data.dao;

import com.solneren.fieldscout.model.Note;

import i1.l_2;
import i1.w_2;

/**
 * Deletes a note by id; other fields of the entity are not used.
 */
public final class NoteDeleteAdapter extends l_2 {
    public NoteDeleteAdapter(w_2 database) {
        super(database);
    }

    @Override
    public final void d(m1.e_2 statement, Object value) {
        // A null id binds NULL, which matches no row, so nothing is deleted.
        Note entity = (Note) value;
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }
    }

    @Override
    public final String b() {
        return "DELETE FROM `notes_table` WHERE `id` = ?";
    }
}
