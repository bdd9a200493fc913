package app.di;

/**
 * Provider that creates a new notes subcomponent factory from the group's provider on each call.
 */
public final class NotesFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public NotesFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.NotesSubcomponentFactory(factory.provider);
    }
}
