/*
 * Dagger factory that resolves a credential store, a user repository and a general repository from
 * their providers and passes them to a new MainViewModel.
 */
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
public final class MainViewModelProvider implements Factory {
    public final Provider<Repository> repositoryProvider;

    public final Provider<CredentialStorage> credentialStorageProvider;

    public final Provider<UserRepository> userRepositoryProvider;

    /**
     * The repository provider is typed as RepositoryProvider.
     */
    public MainViewModelProvider(Provider credentialStorageProvider, Provider userRepositoryProvider, RepositoryProvider repositoryProvider) {
        // The constructor takes credentials first, while MainViewModel takes the user repository
        // first; keep both orders in mind when adding arguments.
        this.credentialStorageProvider = credentialStorageProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.repositoryProvider = repositoryProvider;
    }

    @Override // dagger.internal.Factory
    public final Object get() {
        // Each provider is asked once per call, in this order, and the results are reordered to
        // user repository, repository, credentials for the view model's constructor.
        CredentialStorage credentialStorage = this.credentialStorageProvider.get();
        UserRepository userRepository = this.userRepositoryProvider.get();
        Repository repository = this.repositoryProvider.get();
        return new MainViewModel(userRepository, repository, credentialStorage);
    }
}
