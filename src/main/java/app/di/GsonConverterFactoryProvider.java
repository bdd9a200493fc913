package app.di;

/**
 * Provider that wraps the shared Gson instance in a converter factory for Retrofit.
 */
public final class GsonConverterFactoryProvider implements ea.c_2 {
    public final ob.a_2<l9.j_2> gsonProvider;

    public GsonConverterFactoryProvider() {
        // Always uses the holder's GsonProvider rather than an injected provider.
        GsonProvider provider = GsonProvider.GsonProviderHolder.INSTANCE;
        this.gsonProvider = provider;
    }

    @Override
    public final Object get() {
        l9.j_2 gson = gsonProvider.get();
        bc.i_2.f(gson, "gson");
        return new qd.a_2(gson);
    }
}
