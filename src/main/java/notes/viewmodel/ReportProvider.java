package notes.viewmodel;

import app.di.RepositoryProvider;
import factory.ValueFactory;
import helpers.Helper;
import inject.ValueProvider;
import layers.Stats;
import app.network.CredentialStorage;

/**
 * Builds a new ReportViewModel on every get().
 */
public final class ReportProvider implements ValueFactory {
    public final ValueProvider<Helper> helperProvider;

    public final ValueProvider<CredentialStorage> repositoryProvider;

    public final ValueProvider<Stats> statsProvider;

    /**
     * The helper provider is typed as RepositoryProvider.
     */
    public ReportProvider(ValueProvider repositoryProvider, ValueProvider statsProvider, RepositoryProvider helperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.statsProvider = statsProvider;
        this.helperProvider = helperProvider;
    }

    @Override // factory.ValueFactory
    public final Object get() {
        CredentialStorage credentialStorage = this.repositoryProvider.get();
        Stats stats = this.statsProvider.get();
        Helper helper = this.helperProvider.get();
        return new ReportViewModel(stats, helper, credentialStorage);
    }
}
