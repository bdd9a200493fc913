package app.di;

import android.content.Context;

import preferences.PreferencesDataSource;

/**
 * Provider that builds PreferencesDataSource from the injected context and the shared Gson
 * provider.
 */
public final class PreferencesDataSourceProvider implements ea.c_2 {

    public final ob.a_2<Context> contextProvider;
    public final ob.a_2<l9.j_2> gsonProvider;

    public PreferencesDataSourceProvider(ob.a_2 contextProvider) {
        // Gson always comes from the holder instance; only the context is supplied by the caller.
        GsonProvider provider = GsonProvider.GsonProviderHolder.INSTANCE;
        this.contextProvider = contextProvider;
        this.gsonProvider = provider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        l9.j_2 gson = gsonProvider.get();
        // Both providers are resolved before either check runs, so Gson is built even when the
        // context turns out to be missing.
        bc.i_2.f(context, "context");
        bc.i_2.f(gson, "gson");
        return new PreferencesDataSource(context, gson);
    }
}
