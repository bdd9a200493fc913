/*
 * Wraps the injected ApiService in a FieldRepository, so that repository talks to the Retrofit
 * proxy built by ApiServiceProvider.
 */
package app.di;

import app.api.ApiService;
import app.layers.FieldRepository;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class RemoteDataSourceProvider implements Factory {

    public final Provider<ApiService> apiServiceProvider;

    public RemoteDataSourceProvider(Provider<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public final Object get() {
        // When this provider is an unscoped ApiServiceProvider, each call builds a new OkHttp
        // client and Retrofit proxy.
        ApiService apiService = apiServiceProvider.get();
        Intrinsics.checkNotNullParameter(apiService, "apiService");
        return new FieldRepository(apiService);
    }
}
