package app.di;

import auth.OAuthRefreshAuthenticator;
import app.network.CredentialStorage;

/**
 * Provider that builds the token-refresh authenticator from the injected credential storage.
 */
public final class AuthenticatorProvider implements ea.c_2 {

    public final ob.a_2<CredentialStorage> credentialStorageProvider;

    public AuthenticatorProvider(ob.a_2<CredentialStorage> credentialStorageProvider) {
        this.credentialStorageProvider = credentialStorageProvider;
    }

    @Override
    public final Object get() {
        CredentialStorage credentialStorage = credentialStorageProvider.get();
        // Fails with the parameter name when the credential storage is missing, before the
        // authenticator is built.
        bc.i_2.f(credentialStorage, "credentialStorage");
        return new OAuthRefreshAuthenticator(credentialStorage);
    }
}
