package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new profile subcomponent factory for the component on each call.
 */
public final class SettingsFragmentFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public SettingsFragmentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // Returns Object; the caller casts it to SettingsFragmentInjectorFactory before use.
        return new AppComponent.SettingsFragmentInjectorFactory(component);
    }
}
