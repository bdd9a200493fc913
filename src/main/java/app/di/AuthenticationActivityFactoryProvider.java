package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new splash subcomponent factory for the component on each call.
 */
public final class AuthenticationActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public AuthenticationActivityFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // Returned as Object because the provider is typed Provider<Object>; callers cast it to
        // the factory type.
        return new AppComponent.AuthenticationActivityInjectorFactory(component);
    }
}
