/*
 * Wraps a Gson from GsonProvider in a Retrofit GsonConverterFactory, which ApiServiceProvider
 * registers as the Retrofit converter.
 */
package app.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.converter.gson.GsonConverterFactory;

public final class GsonConverterFactoryProvider implements Factory {
    public final Provider<Gson> gsonProvider;

    public GsonConverterFactoryProvider() {
        // The Gson source is fixed to the shared GsonProvider rather than injected, so the
        // converter always uses createGson's settings.
        this.gsonProvider = GsonProvider.GsonProviderHolder.INSTANCE;
    }

    @Override
    public final Object get() {
        Gson gson = gsonProvider.get();
        Intrinsics.checkNotNullParameter(gson, "gson");
        // GsonProvider.get() calls createGson(), so each call here wraps a newly built Gson.
        return GsonConverterFactory.create(gson);
    }
}
