package notes.viewmodel;

import app.api.ApiService;
import dagger.internal.Factory;
import javax.inject.Provider;
import app.layers.NoteRepository;

/**
 * Builds a new NotesViewModel on every get(), asking both providers for values each time.
 */
public final class ViewModelProvider implements Factory {
    public final Provider<NoteRepository> dataProvider;
    public final Provider<ApiService> settingsProvider;

    public ViewModelProvider(Provider<NoteRepository> dataProvider, Provider<ApiService> settingsProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        return new NotesViewModel(this.dataProvider.get(), this.settingsProvider.get());
    }
}
