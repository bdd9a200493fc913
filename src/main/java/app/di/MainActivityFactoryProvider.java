package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new main subcomponent factory from the group's provider each call.
 */
public final class MainActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent factory;

    public MainActivityFactoryProvider(AppComponent factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new AppComponent.MainActivityInjectorFactory(factory.self);
    }
}
