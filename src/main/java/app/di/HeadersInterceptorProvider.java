package app.di;

import android.content.Context;

import interceptor.HeadersInterceptor;

/**
 * Provider that builds a new headers interceptor from the injected Context on every call.
 */
public final class HeadersInterceptorProvider implements ea.c_2 {

    public final ob.a_2<Context> contextProvider;

    public HeadersInterceptorProvider(ob.a_2<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context context = contextProvider.get();
        // The context is checked first, so a missing context fails with its name.
        bc.i_2.f(context, "context");
        return new HeadersInterceptor(context);
    }
}
