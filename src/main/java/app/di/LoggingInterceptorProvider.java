/*
 * Produces an OkHttp HttpLoggingInterceptor writing through the library's default logger; the
 * holder's single instance is the provider ApiServiceProvider stores in its constructor.
 */
package app.di;

import dagger.internal.Factory;
import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorProvider implements Factory {
    @Override
    public final Object get() {
        // A fresh interceptor is built per get(), so level changes on one returned object do not
        // affect others.
        var httpLoggingInterceptor = new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.DEFAULT);
        // Logs request and response lines, headers and bodies.
        httpLoggingInterceptor.level(HttpLoggingInterceptor.Level.BODY);
        return httpLoggingInterceptor;
    }

    public static final class LoggingInterceptorProviderHolder {
        public static final LoggingInterceptorProvider INSTANCE = new LoggingInterceptorProvider();
    }
}
