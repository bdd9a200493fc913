package app.data.dao;

import i1.b0_2;
import i1.w_2;

/**
 * Shared statement that clears notes_table.
 */
public final class NoteDeleteAllStatement extends b0_2 {
    public NoteDeleteAllStatement(w_2 database) {
        super(database);
    }

    @Override
    public final String b() {
        return "DELETE FROM notes_table";
    }
}
