package notes.viewmodel;

import app.di.RepositoryProvider;
import dagger.internal.Factory;
import core.Repository;
import javax.inject.Provider;
import repository.UserRepository;
import viewmodel.MainViewModel;
import app.network.CredentialStorage;

/**
 * Builds a new MainViewModel on every get().
 */
public final class ReportProvider implements Factory {
    public final Provider<Repository> helperProvider;

    public final Provider<CredentialStorage> repositoryProvider;

    public final Provider<UserRepository> statsProvider;

    /**
     * The helper provider is typed as RepositoryProvider.
     */
    public ReportProvider(Provider repositoryProvider, Provider statsProvider, RepositoryProvider helperProvider) {
        this.repositoryProvider = repositoryProvider;
        this.statsProvider = statsProvider;
        this.helperProvider = helperProvider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        CredentialStorage credentialStorage = this.repositoryProvider.get();
        UserRepository stats = this.statsProvider.get();
        Repository helper = this.helperProvider.get();
        return new MainViewModel(stats, helper, credentialStorage);
    }
}
