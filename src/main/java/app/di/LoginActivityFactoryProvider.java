package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new login subcomponent factory for the component on each call.
 */
public final class LoginActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public LoginActivityFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // Every factory shares this one component, so they all draw on the same bindings.
        return new AppComponent.LoginActivityInjectorFactory(component);
    }
}
