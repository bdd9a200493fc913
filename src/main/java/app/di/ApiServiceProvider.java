package app.di;

import com.solneren.fieldscout.BuildConfig;

import java.util.concurrent.TimeUnit;

import app.api.ApiService;
import auth.OAuthRefreshAuthenticator;
import dagger.internal.Factory;
import interceptor.HeadersInterceptor;
import javax.inject.Provider;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import app.network.CredentialStorage;

/**
 * Provider that builds the single ApiService proxy from the credential storage, Gson converter
 * factory, logging interceptor, headers interceptor and token-refresh authenticator providers.
 */
public final class ApiServiceProvider implements Factory {
    public final Provider<CredentialStorage> credentialStorageProvider;

    public final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

    public final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

    public final Provider<HeadersInterceptor> headersInterceptorProvider;

    public final Provider<OAuthRefreshAuthenticator> oauthRefreshAuthenticatorProvider;

    public ApiServiceProvider(
            Provider credentialStorageProvider,
            GsonConverterFactoryProvider gsonConverterFactoryProvider,
            HeadersInterceptorProvider headersInterceptorProvider,
            AuthenticatorProvider oauthRefreshAuthenticatorProvider) {
        this.credentialStorageProvider = credentialStorageProvider;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
        // The logging interceptor provider is always the shared holder instance and is not a
        // constructor parameter.
        this.httpLoggingInterceptorProvider = LoggingInterceptorProvider.LoggingInterceptorProviderHolder.INSTANCE;
        this.headersInterceptorProvider = headersInterceptorProvider;
        this.oauthRefreshAuthenticatorProvider = oauthRefreshAuthenticatorProvider;
    }

    @Override
    public final Object get() {
        // Each call pulls fresh values from every provider and builds a new client, Retrofit
        // instance and proxy.
        return createApiService(credentialStorageProvider.get(), gsonConverterFactoryProvider.get(), httpLoggingInterceptorProvider.get(), headersInterceptorProvider.get(), oauthRefreshAuthenticatorProvider.get());
    }

    /**
     * Builds the HTTP client and Retrofit instance, checks the service interface and returns the
     * proxy, also storing it on the credential storage.
     */
    public static ApiService createApiService(CredentialStorage credentialStorage,
                                              GsonConverterFactory gsonConverterFactory,
                                              HttpLoggingInterceptor httpLoggingInterceptor,
                                              HeadersInterceptor headersInterceptor,
                                              OAuthRefreshAuthenticator oAuthRefreshAuthenticator) {
        // Each argument is checked by name before use, so a missing dependency fails here with the
        // parameter name.
        Intrinsics.checkNotNullParameter(credentialStorage, "credentialStorage");
        Intrinsics.checkNotNullParameter(gsonConverterFactory, "gsonConverterFactory");
        Intrinsics.checkNotNullParameter(httpLoggingInterceptor, "httpLoggingInterceptor");
        Intrinsics.checkNotNullParameter(headersInterceptor, "headersInterceptor");
        Intrinsics.checkNotNullParameter(oAuthRefreshAuthenticator, "oauthRefreshAuthenticator");

        // Make the credential storage available to ApiService
        ApiService.CredentialHolder.credentialStorage = credentialStorage;

        // Build the HTTP client from the default settings with timeouts, headers and token refresh
        OkHttpClient defaultClient = new OkHttpClient();
        // The builder is seeded from a default client so that only the timeouts,
        // interceptor list and authenticator below differ from the defaults.
        OkHttpClient.Builder clientBuilder = defaultClient.newBuilder();
        // The two values below overwrite the copied call and connect timeouts: 10 seconds and 30
        // seconds.
        TimeUnit unit = TimeUnit.SECONDS;
        clientBuilder.callTimeout(10L, unit);
        clientBuilder.connectTimeout(30L, unit);
        // The headers interceptor is appended after any interceptors copied from the default
        // client.
        clientBuilder.addInterceptor(headersInterceptor);
        // Replaces the copied default authenticator so the refresh authenticator handles
        // authentication challenges.
        clientBuilder.authenticator(oAuthRefreshAuthenticator);
        OkHttpClient okHttpClient = clientBuilder.build();

        // Build the Retrofit instance
        // The base URL is a setting (system property fieldscout.apiBaseUrl, by default the build's);
        // its path must end with a slash, which Retrofit checks.
        String baseUrl = System.getProperty("fieldscout.apiBaseUrl", BuildConfig.API_BASE_URL);
        // Only the Gson converter factory and the RxJava 2 call adapter factory are added by
        // this code.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addConverterFactory(gsonConverterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        // Validate the service interface and create its proxy
        ApiService instance = retrofit.create(ApiService.class);
        Intrinsics.checkNotNullExpressionValue(instance, "retrofit.create(ApiService::class.java)");
        // The proxy is stored on the credential storage as well as returned, so both share one
        // instance.
        return credentialStorage.apiService = instance;
    }
}
