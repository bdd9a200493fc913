/*
 * Builds PreferencesDataSource from the injected Context and the shared GsonProvider's Gson;
 * UserRepositoryProvider consumes the result.
 */
package app.di;

import android.content.Context;

import preferences.PreferencesDataSource;
import com.google.gson.Gson;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class PreferencesDataSourceProvider implements Factory {

    public final Provider<Context> contextProvider;
    public final Provider<Gson> gsonProvider;

    public PreferencesDataSourceProvider(Provider contextProvider) {
        this.contextProvider = contextProvider;
        // Gson is fixed to GsonProvider, so preferences use snake_case field names, the LocalDate
        // adapter and the yyyy-MM-dd HH:mm:ss date pattern, and each get() gets a new Gson.
        this.gsonProvider = GsonProvider.GsonProviderHolder.INSTANCE;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        Gson gson = gsonProvider.get();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(gson, "gson");
        return new PreferencesDataSource(context, gson);
    }
}
