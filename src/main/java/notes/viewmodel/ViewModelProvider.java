package notes.viewmodel;

import app.api.ApiService;
import factory.ValueFactory;
import inject.ValueProvider;
import app.layers.NoteRepository;

/**
 * Builds a new NotesViewModel on every get(), asking both providers for values each time.
 */
public final class ViewModelProvider implements ValueFactory {
    public final ValueProvider<NoteRepository> dataProvider;
    public final ValueProvider<ApiService> settingsProvider;

    public ViewModelProvider(ValueProvider<NoteRepository> dataProvider, ValueProvider<ApiService> settingsProvider) {
        this.dataProvider = dataProvider;
        this.settingsProvider = settingsProvider;
    }

    @Override // factory.ValueFactory
    public final Object get() {
        return new NotesViewModel(this.dataProvider.get(), this.settingsProvider.get());
    }
}
