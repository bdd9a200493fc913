package app.di;

import androidx.appcompat.widget.d1_2;

/**
 * Provider for the HTTP logging interceptor; a new interceptor is created on every call.
 */
public final class LoggingInterceptorProvider implements ea.c_2 {
    @Override
    public final Object get() {
        var httpLoggingInterceptor = new fd.b_2(new d1_2());
        // Sets the interceptor's level field to 4; the meaning of that value is defined by fd.b_2.
        httpLoggingInterceptor.c = 4;
        return httpLoggingInterceptor;
    }

    public static final class LoggingInterceptorProviderHolder {
        public static final LoggingInterceptorProvider INSTANCE = new LoggingInterceptorProvider();
    }
}
