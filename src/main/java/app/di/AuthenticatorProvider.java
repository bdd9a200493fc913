/*
 * Builds the OAuthRefreshAuthenticator that ApiServiceProvider installs as the OkHttp
 * authenticator, handing it the CredentialStorage taken from the injected provider.
 */
package app.di;

import auth.OAuthRefreshAuthenticator;
import app.network.CredentialStorage;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class AuthenticatorProvider implements Factory {

    public final Provider<CredentialStorage> credentialStorageProvider;

    public AuthenticatorProvider(Provider<CredentialStorage> credentialStorageProvider) {
        this.credentialStorageProvider = credentialStorageProvider;
    }

    @Override
    public final Object get() {
        CredentialStorage credentialStorage = credentialStorageProvider.get();
        Intrinsics.checkNotNullParameter(credentialStorage, "credentialStorage");
        // Each get() constructs a new authenticator; the null check above fails before
        // construction if the provider yields null.
        return new OAuthRefreshAuthenticator(credentialStorage);
    }
}
