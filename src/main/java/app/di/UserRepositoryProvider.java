/*
 * Builds a UserRepository from the remote ApiService and the local PreferencesDataSource, joining
 * the Retrofit chain from ApiServiceProvider with stored preferences.
 */
package app.di;

import app.api.ApiService;
import preferences.PreferencesDataSource;
import repository.UserRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class UserRepositoryProvider implements Factory {

    public final Provider<ApiService> apiServiceProvider;
    public final Provider<PreferencesDataSource> userPreferencesDataSourceProvider;

    public UserRepositoryProvider(Provider<ApiService> apiServiceProvider, Provider<PreferencesDataSource> userPreferencesDataSourceProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.userPreferencesDataSourceProvider = userPreferencesDataSourceProvider;
    }

    @Override
    public final Object get() {
        // Both dependencies are fetched before either is checked, so a null ApiService is reported
        // only after the preferences source has been built.
        ApiService apiService = apiServiceProvider.get();
        PreferencesDataSource userPreferencesDataSource = userPreferencesDataSourceProvider.get();
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        Intrinsics.checkNotNullParameter(userPreferencesDataSource, "userPreferencesDataSource");
        // The repository is new per call; whether its ApiService and preferences source are shared
        // depends on how those providers are scoped.
        return new UserRepository(apiService, userPreferencesDataSource);
    }
}
