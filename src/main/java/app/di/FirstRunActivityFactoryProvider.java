package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new notes subcomponent factory from the group's provider on each call.
 */
public final class FirstRunActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent factory;

    public FirstRunActivityFactoryProvider(AppComponent factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new AppComponent.FirstRunActivityInjectorFactory(factory.self);
    }
}
