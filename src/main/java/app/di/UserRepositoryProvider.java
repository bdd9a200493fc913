package app.di;

import api.ApiService;
import preferences.UserPreferencesDataSource;
import repository.UserRepository;

/**
 * Provider that builds a UserRepository from the API service and the user preferences data source.
 */
public final class UserRepositoryProvider implements ea.c_2 {

    public final ob.a_2<ApiService> apiServiceProvider;
    public final ob.a_2<UserPreferencesDataSource> userPreferencesDataSourceProvider;

    public UserRepositoryProvider(ob.a_2<ApiService> apiServiceProvider, ob.a_2<UserPreferencesDataSource> userPreferencesDataSourceProvider) {
        this.apiServiceProvider = apiServiceProvider;
        this.userPreferencesDataSourceProvider = userPreferencesDataSourceProvider;
    }

    @Override
    public final Object get() {
        // Both providers are resolved before the checks, so the ApiService proxy is built even if
        // the preferences data source is missing.
        ApiService apiService = apiServiceProvider.get();
        UserPreferencesDataSource userPreferencesDataSource = userPreferencesDataSourceProvider.get();
        // Each value is checked by name before the repository is built, so a missing dependency is
        // reported by its parameter name.
        bc.i_2.f(apiService, "apiService");
        bc.i_2.f(userPreferencesDataSource, "userPreferencesDataSource");
        return new UserRepository(apiService, userPreferencesDataSource);
    }
}
