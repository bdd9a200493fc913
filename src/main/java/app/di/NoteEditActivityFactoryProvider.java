package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new note detail subcomponent factory for the component each
 * call.
 */
public final class NoteEditActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent component;

    public NoteEditActivityFactoryProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public final Object get() {
        // Typed Provider<Object>, so the cast to the injector factory happens at the caller.
        return new AppComponent.NoteEditActivityInjectorFactory(component);
    }
}
