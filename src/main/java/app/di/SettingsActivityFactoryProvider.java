package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new settings subcomponent factory for the component on each
 * call.
 */
public final class SettingsActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public SettingsActivityFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // All factories made here share the one component fixed at construction.
        return new AppComponent.SettingsActivityInjectorFactory(component);
    }
}
