/*
 * Dagger factory: each get() reads the Context provider and builds a new CredentialStorage, which
 * opens the same "credentials" preferences as any other instance.
 */
package app.network;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Provider that builds the credential storage from the injected Context.
 */
public final class CredentialStorageFactory implements Factory<CredentialStorage> {

    public final Provider<Context> contextProvider;

    public CredentialStorageFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final CredentialStorage get() {
        return new CredentialStorage(contextProvider.get());
    }
}
