package app.di;

/**
 * Provider that creates a new note detail subcomponent factory from the group's provider each
 * call.
 */
public final class NoteDetailFactoryProvider implements ob.a_2<java.lang.Object>{

    public final ModuleGroup factory;

    public NoteDetailFactoryProvider(ModuleGroup factory) {
        this.factory = factory;
    }

    @Override
    public final Object get() {
        return new ModuleGroup.NoteDetailSubcomponentFactory(factory.provider);
    }
}
