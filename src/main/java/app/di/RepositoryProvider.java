/*
 * Assembles the top-level Repository from the Context, CredentialStorage, UserRepository and
 * NoteRepository providers. The user repository is itself built from ApiService and
 * PreferencesDataSource, and the note repository from the Room-backed NoteDao, so one get() can
 * reach the network and database setup chains.
 */
package app.di;

import android.content.Context;

import core.Repository;
import app.layers.NoteRepository;
import repository.UserRepository;
import app.network.CredentialStorage;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class RepositoryProvider implements Factory {
    public final Provider<Context> contextProvider;

    public final Provider<CredentialStorage> credentialStorageProvider;

    public final Provider<UserRepository> userRepositoryProvider;

    public final Provider<NoteRepository> notesRepositoryProvider;

    public RepositoryProvider(
                              Provider<Context> contextProvider,
                              Provider<CredentialStorage> credentialStorageProvider,
                              Provider<UserRepository> userRepositoryProvider,
                              Provider<NoteRepository> notesRepositoryProvider) {
        this.contextProvider = contextProvider;
        this.credentialStorageProvider = credentialStorageProvider;
        this.userRepositoryProvider = userRepositoryProvider;
        this.notesRepositoryProvider = notesRepositoryProvider;
    }

    @Override
    public final Object get() {
        // All four providers are called before any null check, so every dependency, including a
        // new API client or database on first use, is built even if an earlier one returns null.
        var context = contextProvider.get();
        var credentialStorage = credentialStorageProvider.get();
        var userRepository = userRepositoryProvider.get();
        var notesRepository = notesRepositoryProvider.get();
        // The checks run in parameter order, so the first null among the four is the one reported
        // by name.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(credentialStorage, "credentialStorage");
        Intrinsics.checkNotNullParameter(userRepository, "userRepository");
        Intrinsics.checkNotNullParameter(notesRepository, "notesRepository");
        // Each call yields a new Repository; sharing depends on how the four providers are scoped.
        return new Repository(context, credentialStorage, userRepository, notesRepository);
    }
}
