/*
 * Wraps the injected NoteDao in a NoteRepository, the repository that RepositoryProvider later
 * passes into Repository.
 */
package app.di;

import app.data.dao.NoteDao;
import app.layers.NoteRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class NotesRepositoryProvider implements Factory {

    public final Provider<NoteDao> notesDaoProvider;

    public NotesRepositoryProvider(Provider<NoteDao> notesDaoProvider) {
        this.notesDaoProvider = notesDaoProvider;
    }

    @Override
    public final Object get() {
        var notesDao =  notesDaoProvider.get();
        Intrinsics.checkNotNullParameter(notesDao, "notesDao");
        // Each get() builds a new NoteRepository around the DAO the provider returned.
        return new NoteRepository(notesDao);
    }
}
