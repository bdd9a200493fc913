package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new splash subcomponent factory from the group's provider on each call.
 */
public final class AuthenticationActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent factory;

    public AuthenticationActivityFactoryProvider(AppComponent factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new AppComponent.AuthenticationActivityInjectorFactory(factory.self);
    }
}
