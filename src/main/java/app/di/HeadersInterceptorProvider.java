/*
 * Supplies the HeadersInterceptor that ApiServiceProvider adds to its OkHttp client, built from
 * the injected Android Context.
 */
package app.di;

import android.content.Context;

import dagger.internal.Factory;
import interceptor.HeadersInterceptor;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;

public final class HeadersInterceptorProvider implements Factory {

    public final Provider<Context> contextProvider;

    public HeadersInterceptorProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        Intrinsics.checkNotNullParameter(context, "context");
        // A new interceptor is created on each get(), holding whatever Context the provider
        // returned.
        return new HeadersInterceptor(context);
    }
}
