package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new profile subcomponent factory from the group's provider on each call.
 */
public final class SettingsFragmentFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent factory;

    public SettingsFragmentFactoryProvider(AppComponent factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new AppComponent.SettingsFragmentInjectorFactory(factory.self);
    }
}
