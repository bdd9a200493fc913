package app.di;

import android.content.Context;

import app.layers.LayerDownloader;

/**
 * Provider that builds a new LayerDownloader from the injected Context on every call.
 */
public final class LocalDataSourceProvider implements ea.c_2 {

    public final ob.a_2<Context> contextProvider;

    public LocalDataSourceProvider(ob.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        // Fails with the name context when the context is missing, before the downloader is built.
        bc.i_2.f(context, "context");
        return new LayerDownloader(context);
    }
}
