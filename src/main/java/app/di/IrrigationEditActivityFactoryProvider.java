package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new irrigation subcomponent factory for the component on each
 * call.
 */
public final class IrrigationEditActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public IrrigationEditActivityFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // Typed Provider<Object>, so the caller must cast the result to
        // IrrigationEditActivityInjectorFactory itself.
        return new AppComponent.IrrigationEditActivityInjectorFactory(component);
    }
}
