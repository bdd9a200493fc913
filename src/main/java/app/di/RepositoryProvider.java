package app.di;

import android.content.Context;

import core.Repository;
import app.layers.NoteRepository;
import repository.UserRepository;
import app.network.CredentialStorage;

/**
 * Provider that combines the context, credential storage, user repository and notes repository
 * into one Repository.
 */
public final class RepositoryProvider implements ea.c_2 {
    public final ob.a_2<Context> contextProvider;

    public final ob.a_2<CredentialStorage> credentialStorageProvider;

    public final ob.a_2<UserRepository> userRepositoryProvider;

    public final ob.a_2<NoteRepository> notesRepositoryProvider;

    public RepositoryProvider(
                              ob.a_2<Context> contextProvider,
                              ob.a_2<CredentialStorage> credentialStorage,
                              ob.a_2<UserRepository> userRepository,
                              ob.a_2<NoteRepository> notesRepository) {
        this.contextProvider = contextProvider;
        this.credentialStorageProvider = credentialStorage;
        this.userRepositoryProvider = userRepository;
        this.notesRepositoryProvider = notesRepository;
    }

    @Override
    public final Object get() {
        // All four providers are resolved before any check, so every dependency is created even if
        // a later check then fails.
        var context = contextProvider.get();
        var credentialStorage = credentialStorageProvider.get();
        var userRepository = userRepositoryProvider.get();
        var notesRepository = notesRepositoryProvider.get();
        // Each value is checked by name before the Repository is built, so the first missing one
        // is reported by its parameter name.
        bc.i_2.f(context, "context");
        bc.i_2.f(credentialStorage, "credentialStorage");
        bc.i_2.f(userRepository, "userRepository");
        bc.i_2.f(notesRepository, "notesRepository");
        return new Repository(context, credentialStorage, userRepository, notesRepository);
    }
}
