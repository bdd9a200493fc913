/*
 * Dagger factory that creates a NotesViewModel on each get(), taking the note repository and the
 * API service from their providers at that time, in the order the view model's constructor takes
 * them.
 */
package notes.viewmodel;

import app.api.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.layers.NoteRepository;

public final class NotesViewModelProvider implements Factory {
    public final Provider<NoteRepository> noteRepositoryProvider;
    public final Provider<ApiService> apiServiceProvider;

    public NotesViewModelProvider(Provider<NoteRepository> noteRepositoryProvider, Provider<ApiService> apiServiceProvider) {
        this.noteRepositoryProvider = noteRepositoryProvider;
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        return new NotesViewModel(this.noteRepositoryProvider.get(), this.apiServiceProvider.get());
    }
}
