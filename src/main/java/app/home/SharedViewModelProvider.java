/*
 * Builds one of three view models chosen by id from three positional providers. Each position
 * holds a different type depending on the id, so a mismatched provider surfaces as a
 * ClassCastException at get(), not at construction.
 */
package app.home;

import app.api.ApiService;
import app.layers.FieldRepository;
import app.layers.LayerDownloader;
import app.layers2.LayerViewModel;
import app.network.CredentialStorage;
import authentication.LoginViewModel;
import core.Repository;
import dagger.internal.Factory;
import javax.inject.Provider;
import repository.UserRepository;
import viewmodel.SettingsViewModel;

/**
 * Provider of three view models that take three dependencies each, told apart by id:
 * 0 LoginViewModel, 1 LayerViewModel, 2 SettingsViewModel. A new view model on every get().
 */
public final class SharedViewModelProvider implements Factory {
    public final Provider first;
    public final Provider second;
    public final Provider third;
    public final int id;

    /**
     * The caller must order the providers as the chosen id expects: for id 0 the ApiService
     * provider comes second, and for id 1 it comes first.
     */
    public SharedViewModelProvider(Provider first, Provider second, Provider third, int id) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.id = id;
    }

    @Override
    public final Object get() {
        switch (id) {
            case 0:
                return new LoginViewModel((CredentialStorage) first.get(), (ApiService) second.get(),
                        (UserRepository) third.get());
            case 1:
                return new LayerViewModel((ApiService) first.get(), (LayerDownloader) second.get(),
                        (FieldRepository) third.get());
            case 2:
                return new SettingsViewModel((UserRepository) first.get(), (CredentialStorage) second.get(),
                        (Repository) third.get());
            // Any id other than 0, 1 or 2 fails at get() with an AssertionError carrying that id.
            default:
                throw new AssertionError(id);
        }
    }
}
