package app.di;

import javax.inject.Provider;

/**
 * Provider that creates a new note detail subcomponent factory from the group's provider each
 * call.
 */
public final class NoteEditActivityFactoryProvider implements Provider<java.lang.Object> {

    public final AppComponent factory;

    public NoteEditActivityFactoryProvider(AppComponent factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new AppComponent.NoteEditActivityInjectorFactory(factory.self);
    }
}
