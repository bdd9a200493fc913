package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new settings subcomponent factory from the group's provider on each
 * call.
 */
public final class SettingsActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent factory;

    public SettingsActivityFactoryProvider(AppComponent factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new AppComponent.SettingsActivityInjectorFactory(factory.self);
    }
}
