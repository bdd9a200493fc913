package app.di;

import api.ApiService;
import app.layers.FieldRepository;

/**
 * Provider that wraps the injected ApiService in a new FieldRepository on every call.
 */
public final class RemoteDataSourceProvider implements ea.c_2 {

    public final ob.a_2<ApiService> apiServiceProvider;

    public RemoteDataSourceProvider(ob.a_2<ApiService> apiServiceProvider) {
        this.apiServiceProvider = apiServiceProvider;
    }

    @Override
    public final Object get() {
        ApiService apiService = apiServiceProvider.get();
        // Fails with the name apiService when the service is missing, before the repository is
        // built.
        bc.i_2.f(apiService, "apiService");
        return new FieldRepository(apiService);
    }
}
