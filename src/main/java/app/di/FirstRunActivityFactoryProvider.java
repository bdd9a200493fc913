package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new first-run subcomponent factory for the component on each call.
 */
public final class FirstRunActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public FirstRunActivityFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // The same component goes into every factory made here; only the factory object is new.
        return new AppComponent.FirstRunActivityInjectorFactory(component);
    }
}
