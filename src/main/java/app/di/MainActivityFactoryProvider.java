package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new main subcomponent factory for the component each call.
 */
public final class MainActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public MainActivityFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // The result is typed as Object, so a caller expecting another factory type fails only at
        // its cast.
        return new AppComponent.MainActivityInjectorFactory(component);
    }
}
