/*
 * Creates a LayerDownloader from the injected Android Context; the returned object is a
 * LayerDownloader, whatever the class name suggests.
 */
package app.di;

import android.content.Context;

import app.layers.LayerDownloader;
import dagger.internal.Factory;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class LocalDataSourceProvider implements Factory {

    public final Provider<Context> contextProvider;

    public LocalDataSourceProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        Intrinsics.checkNotNullParameter(context, "context");
        // Each get() returns a new LayerDownloader, and the null check above fails first if the
        // context is missing.
        return new LayerDownloader(context);
    }
}
