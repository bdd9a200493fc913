package app.di;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import api.ApiService;
import auth.OAuthRefreshAuthenticator;
import interceptor.HeadersInterceptor;
import od.a0_2;
import od.b0_2;
import app.network.CredentialStorage;

/**
 * Provider that builds the single ApiService proxy from the credential storage, Gson converter
 * factory, logging interceptor, headers interceptor and token-refresh authenticator providers.
 */
public final class ApiServiceProvider implements ea.c_2 {
    public final ob.a_2<CredentialStorage> credentialStorageProvider;

    public final ob.a_2<qd.a_2> gsonConverterFactoryProvider;

    public final ob.a_2<fd.b_2> httpLoggingInterceptorProvider;

    public final ob.a_2<HeadersInterceptor> headersInterceptorProvider;

    public final ob.a_2<OAuthRefreshAuthenticator> oauthRefreshAuthenticatorProvider;

    public ApiServiceProvider(
            ob.a_2 credentialStorageProvider,
            GsonConverterFactoryProvider gsonConverterFactoryProvider,
            HeadersInterceptorProvider headersInterceptorProvider,
            AuthenticatorProvider oauthRefreshAuthenticatorProvider) {
        // The logging interceptor provider is always the shared holder instance and is not a
        // constructor parameter.
        LoggingInterceptorProvider loggingInterceptorProvider = LoggingInterceptorProvider.LoggingInterceptorProviderHolder.INSTANCE;
        this.credentialStorageProvider = credentialStorageProvider;
        this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
        this.httpLoggingInterceptorProvider = loggingInterceptorProvider;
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
                                              qd.a_2 gsonConverterFactory,
                                              fd.b_2 httpLoggingInterceptor,
                                              HeadersInterceptor headersInterceptor,
                                              OAuthRefreshAuthenticator oAuthRefreshAuthenticator) {
        // Each argument is checked by name before use, so a missing dependency fails here with the
        // parameter name.
        bc.i_2.f(credentialStorage, "credentialStorage");
        bc.i_2.f(gsonConverterFactory, "gsonConverterFactory");
        bc.i_2.f(httpLoggingInterceptor, "httpLoggingInterceptor");
        bc.i_2.f(headersInterceptor, "headersInterceptor");
        bc.i_2.f(oAuthRefreshAuthenticator, "oauthRefreshAuthenticator");

        // Make the credential storage available to ApiService
        ApiService.CredentialHolder.credentialStorage = credentialStorage;

        // Build the HTTP client from the default settings with timeouts, headers and token refresh
        tc.u_2 defaultClient = new tc.u_2();
        // The builder is seeded field by field from a default client so that only the timeouts,
        // interceptor list and authenticator below differ from the defaults.
        tc.u_2.a_2 clientBuilder = new tc.u_2.a_2();
        clientBuilder.a = defaultClient.q;
        clientBuilder.b = defaultClient.r;
        // The interceptor lists are copied into the builder's own lists, so adding the headers
        // interceptor later leaves the default client untouched.
        ArrayList interceptors = clientBuilder.c;
        qb.f_2.o0(defaultClient.s, interceptors);
        ArrayList networkInterceptors = clientBuilder.d_3;
        qb.f_2.o0(defaultClient.t, networkInterceptors);
        clientBuilder.e = defaultClient.u;
        clientBuilder.f = defaultClient.v;
        clientBuilder.g = defaultClient.w;
        clientBuilder.h = defaultClient.x;
        clientBuilder.i = defaultClient.y;
        clientBuilder.j = defaultClient.z;
        clientBuilder.k = defaultClient.A;
        clientBuilder.l = defaultClient.B;
        clientBuilder.m = defaultClient.C;
        clientBuilder.n = defaultClient.D;
        clientBuilder.o = defaultClient.E;
        clientBuilder.p = defaultClient.F;
        clientBuilder.q = defaultClient.G;
        clientBuilder.r = defaultClient.H;
        clientBuilder.s = defaultClient.I;
        clientBuilder.t = defaultClient.J;
        clientBuilder.u = defaultClient.K;
        clientBuilder.v = defaultClient.L;
        clientBuilder.w = defaultClient.M;
        clientBuilder.x = defaultClient.N;
        clientBuilder.y = defaultClient.O;
        clientBuilder.z = defaultClient.P;
        clientBuilder.A = defaultClient.Q;
        clientBuilder.B = defaultClient.R;
        clientBuilder.C = defaultClient.S;
        // The two values below overwrite the copied defaults in fields x and y: 10 seconds and 30
        // seconds.
        TimeUnit unit = TimeUnit.SECONDS;
        bc.i_2.f(unit, "unit");
        clientBuilder.x = uc.b_2.b(10L, unit);
        clientBuilder.y = uc.b_2.b(30L, unit);
        // The headers interceptor is appended after any interceptors copied from the default
        // client.
        clientBuilder.c.add(headersInterceptor);
        // Replaces the copied default authenticator so the refresh authenticator handles
        // authentication challenges.
        clientBuilder.g = oAuthRefreshAuthenticator;
        tc.u_2 okHttpClient = new tc.u_2(clientBuilder);

        // Build the Retrofit instance
        od.w_2 platform = od.w_2.c;
        ArrayList converterFactories = new ArrayList<>();
        ArrayList callAdapterFactories = new ArrayList<>();
        tc.q_2.a_2 urlBuilder = new tc.q_2.a_2();
        // The base URL is fixed here; its path must end with a slash, which the check below
        // enforces.
        urlBuilder.d(null, "https://service.example/api/");
        tc.q_2 baseUrl = urlBuilder.a();
        List<String> pathSegments = baseUrl.f;
        // A trailing slash leaves an empty last path segment; any other last segment is rejected
        // before Retrofit is built.
        if (!"".equals(pathSegments.get(pathSegments.size() - 1))) {
            throw new IllegalArgumentException("baseUrl must end in /: " + baseUrl);
        }
        // Only the Gson converter factory and the two listed call adapter factories are added by
        // this code.
        converterFactories.add(gsonConverterFactory);
        callAdapterFactories.add(new pd.h_2());
        callAdapterFactories.add(new w9.c_2(0));
        Executor callbackExecutor = platform.a();
        ArrayList allCallAdapterFactories = new ArrayList<>(callAdapterFactories);
        od.g_2 defaultCallAdapterFactory = new od.g_2(callbackExecutor);
        // The platform's defaults go after the explicit call adapter factories, so the explicit
        // ones are tried first.
        allCallAdapterFactories.addAll(platform.a ? Arrays.asList(new od.c_2.a_2[]{od.e_2.a, defaultCallAdapterFactory}) : Collections.singletonList(defaultCallAdapterFactory));
        // Capacity counts the leading built-in converter, the Gson factory and, on platforms with
        // the flag set, one more platform converter.
        ArrayList allConverterFactories = new ArrayList<>(converterFactories.size() + 1 + (platform.a ? 1 : 0));
        // The built-in converter is placed first, ahead of Gson, and the platform converter goes
        // last.
        allConverterFactories.add(new od.a_2());
        allConverterFactories.addAll(converterFactories);
        allConverterFactories.addAll(platform.a ? Collections.singletonList(od.s_2.a) : Collections.emptyList());
        b0_2 retrofit = new b0_2(okHttpClient, baseUrl, Collections.unmodifiableList(allConverterFactories), Collections.unmodifiableList(allCallAdapterFactories));

        // Validate the service interface and create its proxy
        if (!ApiService.class.isInterface()) {
            throw new IllegalArgumentException("API declarations must be interfaces.");
        }
        // Walks the interface and every superinterface breadth-first; any type parameter anywhere
        // in that tree is rejected.
        ArrayDeque deque = new ArrayDeque<>(1);
        deque.add(ApiService.class);
        while (!deque.isEmpty()) {
            Class candidate = (Class) deque.removeFirst();
            if (candidate.getTypeParameters().length != 0) {
                StringBuilder message = new StringBuilder("Type parameters are unsupported on ");
                message.append(candidate.getName());
                // The message names the service interface only when the offending type is one of
                // its superinterfaces.
                if (candidate != ApiService.class) {
                    message.append(" which is an interface of ");
                    message.append(ApiService.class.getName());
                }
                throw new IllegalArgumentException(message.toString());
            }
            Collections.addAll(deque, candidate.getInterfaces());
        }
        // When the Retrofit flag is set, every non-static method is handled up front; default
        // methods are skipped only when the platform flag is set.
        if (retrofit.f) {
            od.w_2 eagerPlatform = od.w_2.c;
            for (Method method : ApiService.class.getDeclaredMethods()) {
                if (!(eagerPlatform.a && method.isDefault()) && !Modifier.isStatic(method.getModifiers())) {
                    retrofit.b(method);
                }
            }
        }
        Object instance = Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class}, new a0_2(retrofit));
        bc.i_2.e(instance, "retrofit.create(ApiService::class.java)");
        // The proxy is stored on the credential storage as well as returned, so both share one
        // instance.
        return credentialStorage.apiService = (ApiService) instance;
    }
}
