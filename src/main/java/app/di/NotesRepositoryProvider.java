package app.di;

import app.data.dao.NoteDao;
import app.layers.NoteRepository;

/**
 * Provider that builds a new NoteRepository around the injected note DAO.
 */
public final class NotesRepositoryProvider implements ea.c_2 {

    public final ob.a_2<NoteDao> notesDaoProvider;

    public NotesRepositoryProvider(ob.a_2<NoteDao> notesDaoProvider) {
        this.notesDaoProvider = notesDaoProvider;
    }

    @Override
    public final Object get() {
        var notesDao =  notesDaoProvider.get();
        // Fails with the name notesDao when the DAO is missing, before the repository is built.
        bc.i_2.f(notesDao, "notesDao");
        return new NoteRepository(notesDao);
    }
}
