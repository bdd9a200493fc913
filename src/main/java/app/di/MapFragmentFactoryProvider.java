package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new map subcomponent factory for the component each call.
 */
public final class MapFragmentFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public MapFragmentFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // The component reference is final, so every factory from this provider uses the same
        // component.
        return new AppComponent.MapFragmentInjectorFactory(component);
    }
}
